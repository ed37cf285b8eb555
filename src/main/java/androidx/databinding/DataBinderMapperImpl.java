package androidx.databinding;

/**
 * The app-level merged mapper that the data binding compiler generates in an app: DataBindingUtil
 * creates it, and it hands on to the app's own mapper (which adds the base adapters mapper).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.zenromex.playsync.DataBinderMapperImpl());
  }
}
