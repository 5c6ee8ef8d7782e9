/*
 * Describes a singleton-scoped SpecCompatibility bean to the Arc container; creating it needs one
 * boolean injected into its constructor. The constructor records that injection point as a
 * ConfigProperty-qualified boolean at parameter 0 and keeps the provider it yields. doCreate later
 * pulls the value through that provider and constructs the instance. get(CreationalContext) goes
 * through the active Singleton context, and equality rests on the fixed identifier, matching the
 * constant hashCode.
 */
package io.smallrye.faulttolerance;

import io.quarkus.arc.Arc;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.InjectableReferenceProvider;
import io.quarkus.arc.impl.Beans;
import io.quarkus.arc.impl.CreationalContextImpl;
import io.quarkus.arc.impl.CurrentInjectionPointProvider;
import io.quarkus.arc.impl.FixedValueSupplier;
import io.quarkus.arc.impl.Reflections;
import io.quarkus.arc.impl.Sets;

import jakarta.enterprise.context.spi.CreationalContext;
import jakarta.enterprise.inject.CreationException;
import jakarta.inject.Singleton;

import java.lang.reflect.Constructor;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

import org.eclipse.microprofile.config.inject.ConfigProperty_ArcAnnotationLiteral;

public class SpecCompatibility_Bean
   implements InjectableBean,
      Supplier {

   private final Set types;
   private final Supplier injectProviderSupplier;

   public String getIdentifier() {
      return "5CaOjz18poa93nRRhMTOKeXgIog";
   }

   public Object get() {
      return this;
   }

   private SpecCompatibility doCreate(CreationalContext context) {
      // The child context ties whatever the provider creates to the context of this bean's
      // creation.
      InjectableReferenceProvider provider = (InjectableReferenceProvider)this.injectProviderSupplier.get();
      CreationalContextImpl childContext = CreationalContextImpl.child(provider, context);
      Object value = provider.get(childContext);
      // A missing value becomes false, so the unboxing cast below never meets null.
      if (value == null) {
         value = false;
      }
      return new SpecCompatibility((Boolean)value);
   }

   public SpecCompatibility create(CreationalContext context) {
      try {
         return this.doCreate(context);
      } catch (Exception e) {
         // Unchecked exceptions pass through; checked ones, such as from the provider, are wrapped
         // in CreationException.
         if (e instanceof RuntimeException) {
            throw (RuntimeException)e;
         } else {
            throw new CreationException(e);
         }
      }
   }

   public SpecCompatibility get(CreationalContext context) {
      // A new context for this bean is created here instead of using the argument.
      return (SpecCompatibility)Arc.container()
         .getActiveContext(Singleton.class)
         .get(this, new CreationalContextImpl(this));
   }

   public Set getTypes() {
      return this.types;
   }

   public Class getScope() {
      return Singleton.class;
   }

   public Class getBeanClass() {
      return SpecCompatibility.class;
   }

   public boolean isSuppressed() {
      return false;
   }

   public boolean equals(Object other) {
      if (this != other) {
         if (other != null) {
            return !(other instanceof InjectableBean)
               ? false
               : "5CaOjz18poa93nRRhMTOKeXgIog".equals(((InjectableBean)other).getIdentifier());
         } else {
            return false;
         }
      } else {
         return true;
      }
   }

   public int hashCode() {
      return -894519437;
   }

   @Override
   public String toString() {
      return Beans.toString(this);
   }

   public SpecCompatibility_Bean(Supplier supplier) {
      try {
         ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
         // Both sets hold the same ConfigProperty literal built from the two strings shown; one
         // serves as the injection point's qualifiers, the other as its annotations.
         HashSet qualifiers = new HashSet();
         qualifiers.add(
            new ConfigProperty_ArcAnnotationLiteral("smallrye.faulttolerance.mp-compatibility", "true"));
         HashSet annotations = new HashSet();
         annotations.add(
            new ConfigProperty_ArcAnnotationLiteral("smallrye.faulttolerance.mp-compatibility", "true"));
         Constructor constructor = Reflections.findConstructor(SpecCompatibility.class, boolean.class);
         // Describes the first parameter (index 0) of SpecCompatibility's boolean constructor, so
         // the delegate from supplier resolves with these qualifiers and is given this injection
         // point.
         CurrentInjectionPointProvider provider = new CurrentInjectionPointProvider(
            this, supplier, boolean.class, qualifiers, annotations, constructor, 0, false
         );
         // Wrapping the provider in a FixedValueSupplier makes every doCreate use this same
         // provider.
         this.injectProviderSupplier = new FixedValueSupplier(provider);
         // The class is loaded without being initialized; if it is missing, the error propagates
         // unchanged through rethrow.
         this.types = Sets.of(Object.class, Class.forName("io.smallrye.faulttolerance.SpecCompatibility", false, classLoader));
      } catch (Throwable undeclared) {
         throw rethrow(undeclared);
      }
   }

   // rethrows any throwable without declaring it
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
