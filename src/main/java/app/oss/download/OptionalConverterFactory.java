package app.oss.download;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Optional;

import javax.annotation.Nullable;

import okhttp3.ResponseBody;

import org.codehaus.mojo.animal_sniffer.IgnoreJRERequirement;

@IgnoreJRERequirement
final class OptionalConverterFactory extends ValueConverter.Factory {
  static final ValueConverter.Factory INSTANCE = new OptionalConverterFactory();

  @Override
  public @Nullable ValueConverter<ResponseBody, ?> responseBodyConverter(
      Type type, Annotation[] annotations, RestClient retrofit) {
    // Null means this factory does not handle the type; only Optional is accepted.
    if (ValueConverter.Factory.getRawType(type) != Optional.class) {
      return null;
    }
    // The cast requires a parameterized Optional; the upper bound, e.g. String for Optional<?
    // extends String>, selects the delegate converter.
    Type innerType = ValueConverter.Factory.getParameterUpperBound(0, (ParameterizedType) type);
    ValueConverter<ResponseBody, Object> delegate =
        retrofit.responseBodyConverter(innerType, annotations);
    return new OptionalResponseConverter<>(delegate);
  }

  @IgnoreJRERequirement
  static final class OptionalResponseConverter<T> implements ValueConverter<ResponseBody, Optional<T>> {
    final ValueConverter<ResponseBody, T> delegate;

    OptionalResponseConverter(ValueConverter<ResponseBody, T> delegate) {
      this.delegate = delegate;
    }

    @Override
    public Optional<T> convert(ResponseBody value) throws IOException {
      // A null from the delegate becomes Optional.empty() instead of null.
      return Optional.ofNullable(delegate.convert(value));
    }
  }
}
