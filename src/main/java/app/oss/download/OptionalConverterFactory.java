/*
 * A Retrofit converter factory for response types declared as Optional<T>. It asks Retrofit for
 * the converter of T and wraps each converted body in an Optional. For any other raw type it
 * returns null, so Retrofit goes on to the next registered factory.
 */
package app.oss.download;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Optional;

import javax.annotation.Nullable;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

import org.codehaus.mojo.animal_sniffer.IgnoreJRERequirement;

@IgnoreJRERequirement
final class OptionalConverterFactory extends Converter.Factory {
  static final Converter.Factory INSTANCE = new OptionalConverterFactory();

  @Override
  public @Nullable Converter<ResponseBody, ?> responseBodyConverter(
      Type type, Annotation[] annotations, Retrofit retrofit) {
    if (Converter.Factory.getRawType(type) != Optional.class) {
      return null;
    }
    // Takes the upper bound of the first type argument, so Optional<? extends Foo> resolves to
    // Foo.
    Type innerType = Converter.Factory.getParameterUpperBound(0, (ParameterizedType) type);
    Converter<ResponseBody, Object> delegate =
        retrofit.responseBodyConverter(innerType, annotations);
    return new OptionalResponseConverter<>(delegate);
  }

  @IgnoreJRERequirement
  static final class OptionalResponseConverter<T> implements Converter<ResponseBody, Optional<T>> {
    final Converter<ResponseBody, T> delegate;

    OptionalResponseConverter(Converter<ResponseBody, T> delegate) {
      this.delegate = delegate;
    }

    @Override
    public Optional<T> convert(ResponseBody value) throws IOException {
      // A null result from the delegate becomes an empty Optional rather than null.
      return Optional.ofNullable(delegate.convert(value));
    }
  }
}
