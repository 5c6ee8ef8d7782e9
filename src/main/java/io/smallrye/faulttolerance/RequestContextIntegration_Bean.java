/*
 * Describes a singleton-scoped RequestContextIntegration bean to the Arc container: create builds
 * an instance with the no-argument constructor, and get(CreationalContext) asks the active
 * Singleton context, which calls create only when it holds no instance yet. Equality rests on the
 * fixed identifier string, and the constant hashCode stays consistent with it.
 */
package io.smallrye.faulttolerance;

import io.quarkus.arc.Arc;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.impl.Beans;
import io.quarkus.arc.impl.CreationalContextImpl;
import io.quarkus.arc.impl.Sets;

import jakarta.enterprise.context.spi.CreationalContext;
import jakarta.enterprise.inject.CreationException;
import jakarta.inject.Singleton;

import java.util.Set;
import java.util.function.Supplier;

public class RequestContextIntegration_Bean
   implements InjectableBean,
      Supplier {

   private final Set types;

   public String getIdentifier() {
      return "WfW8zhLf4FCnGsPHuXd7Vhee2ig";
   }

   public Object get() {
      return this;
   }

   private RequestContextIntegration doCreate(CreationalContext context) {
      return new RequestContextIntegration();
   }

   public RequestContextIntegration create(CreationalContext context) {
      try {
         return this.doCreate(context);
      } catch (Exception e) {
         // Unchecked exceptions pass through unchanged; checked ones are wrapped in
         // CreationException because create declares none.
         if (e instanceof RuntimeException) {
            throw (RuntimeException)e;
         } else {
            throw new CreationException(e);
         }
      }
   }

   public RequestContextIntegration get(CreationalContext context) {
      // The argument is not used; a new creational context for this bean is handed to the
      // Singleton context.
      return (RequestContextIntegration)Arc.container()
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
      return RequestContextIntegration.class;
   }

   public boolean isSuppressed() {
      return false;
   }

   public boolean equals(Object other) {
      if (this != other) {
         if (other != null) {
            // Any InjectableBean with the same identifier counts as equal, even a different
            // object; objects that are not beans never do.
            return !(other instanceof InjectableBean)
               ? false
               : "WfW8zhLf4FCnGsPHuXd7Vhee2ig".equals(((InjectableBean)other).getIdentifier());
         } else {
            return false;
         }
      } else {
         return true;
      }
   }

   public int hashCode() {
      return -1321890609;
   }

   @Override
   public String toString() {
      return Beans.toString(this);
   }

   public RequestContextIntegration_Bean() {
      try {
         ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
         // Loading with initialize set to false resolves the class through the context class
         // loader without running its static initializers; a ClassNotFoundException leaves through
         // rethrow.
         this.types = Sets.of(Class.forName("io.smallrye.faulttolerance.RequestContextIntegration", false, classLoader), Object.class);
      } catch (Throwable undeclared) {
         throw rethrow(undeclared);
      }
   }

   // rethrows any throwable without declaring it
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The cast is erased at runtime, so the original throwable propagates unchanged, checked or
      // not; the RuntimeException return type only lets callers write throw rethrow(...).
      throw (T) thrown;
   }
}
