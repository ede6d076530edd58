package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.ReadOnlyPropertyException;
import com.zensatro.myscript.engine.Version;
import com.zensatro.myscript.internal.engine.Int8;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.Pointer;
import com.zensatro.myscript.internal.engine.UInt32;
import com.zensatro.myscript.internal.engine.voString;
import com.zensatro.myscript.internal.hwr.ServiceInitializer;
import com.zensatro.myscript.internal.hwr.VO_HWR_T;
import com.zensatro.myscript.internal.hwr.VO_RESOURCE_PROP;
import com.zensatro.myscript.internal.hwr.VO_RESOURCE_TPROP;

import java.io.UnsupportedEncodingException;
import java.util.regex.Pattern;

public abstract class Resource extends EngineObject {
  // SERVICE INITIALIZATION ===================================================

  static {
    ServiceInitializer.initialize();
  }

  // FIELDS ===================================================================

  public static final int DEFAULT_USER_LIMIT = 128;

  // allowed characters in a resource name
  private static final Pattern PATTERN = Pattern.compile("[a-zA-Z0-9\\_\\+\\/\\-\\.]*");

  // CONSTRUCTORS =============================================================

  protected Resource(Engine engine,
                     long reference) throws NullPointerException,
                                            IllegalArgumentException {
    super(engine, reference);
  }

  // STATIC PROPERTIES ========================================================

  /**
   * <p>Gets the number of instantiated resource objects.</p>
   * 
   * @param engine the engine that the resources are attached to.
   * @throws NullPointerException {@code engine} is null.
   * @throws IllegalStateException the library is not initialized.
   * @return the number of instantiated resource objects.
   */
  public static final int getUserCount(Engine engine) throws NullPointerException,
                                                             IllegalStateException {
    if (engine == null) {
      throw new NullPointerException("invalid engine: null is not allowed");
    }
    UInt32 value = new UInt32();
    Library.getTypeProperty(engine.getNativeReference(),
                            VO_HWR_T.VO_Resource.getValue(),
                            VO_RESOURCE_TPROP.VO_USER_RES_COUNT.getValue(),
                            new Pointer(value));
    return (int)value.get();
  }

  /**
   * <p>Gets the maximum number of instantiated resource objects allowed at any given
   * moment.</p>
   * 
   * @param engine the engine that the resources are attached to.
   * @throws NullPointerException {@code engine} is null.
   * @throws IllegalStateException the library is not initialized.
   * @return the maximum number of instantiated resource objects allowed.
   */
  public static final int getUserLimit(Engine engine) throws NullPointerException,
                                                             IllegalStateException {
    if (engine == null) {
      throw new NullPointerException("invalid engine: null is not allowed");
    }
    UInt32 value = new UInt32();
    Library.getTypeProperty(engine.getNativeReference(),
                            VO_HWR_T.VO_Resource.getValue(),
                            VO_RESOURCE_TPROP.VO_USER_RES_LIMIT.getValue(),
                            new Pointer(value));
    return (int)value.get();
  }

  /**
   * <p>Resets the resource user limit to its default value (128).</p>
   * 
   * @param engine the engine that the resources are attached to.
   * @throws NullPointerException {@code engine} is null.
   * @throws IllegalStateException the library is not initialized.
   */
  public static final void resetUserLimit(Engine engine) throws NullPointerException,
                                                                IllegalStateException {
    if (engine == null) {
      throw new NullPointerException("invalid engine: null is not allowed");
    }
    Library.setTypeProperty(engine.getNativeReference(),
                            VO_HWR_T.VO_Resource.getValue(),
                            VO_RESOURCE_TPROP.VO_USER_RES_LIMIT.getValue(),
                            Pointer.NULL);
  }

  /**
   * <p>Sets the limit for the number of instantiated resource objects allowed at any given
   * time.</p>
   * 
   * @param engine the engine that the resources are attached to.
   * @param limit a positive or nil count.
   * @throws NullPointerException {@code engine} is null.
   * @throws IllegalStateException the library is not initialized.
   * @throws IllegalArgumentException {@code limit} out of range.
   */
  public static final void setUserLimit(Engine engine,
                                        int limit) throws NullPointerException,
                                                          IllegalStateException,
                                                          IllegalArgumentException {
    if (engine == null) {
      throw new NullPointerException("invalid engine: null is not allowed");
    }
    if (limit < 0) {
      throw new IllegalArgumentException("invalid limit: must be >= 0");
    }
    UInt32 value = new UInt32();
    value.set(limit);
    Library.setTypeProperty(engine.getNativeReference(),
                            VO_HWR_T.VO_Resource.getValue(),
                            VO_RESOURCE_TPROP.VO_USER_RES_LIMIT.getValue(),
                            new Pointer(value));
  }

  // PROPERTIES ===============================================================

  /**
   * <p>Gets the resource name.</p>
   * 
   * @return the name of the resource, or an empty name if no name was set.
   * @throws IllegalStateException the resource or its parent engine no longer exist.
   */
  public final String getName() throws IllegalStateException {
    voString nameValue = new voString();
    nameValue.byteCount.set(0);
    Library.getProperty(getEngine().getNativeReference(),
                        getNativeReference(),
                        VO_RESOURCE_PROP.VO_RESOURCE_NAME.getValue(),
                        new Pointer(nameValue));
    String result;
    if (nameValue.byteCount.get() == 0) {
      result = "";
    }
    else {
      Int8[] chars = Int8.newArray((int)nameValue.byteCount.get());
      nameValue.bytes.set(chars[0]);
      Library.getProperty(getEngine().getNativeReference(),
                          getNativeReference(),
                          VO_RESOURCE_PROP.VO_RESOURCE_NAME.getValue(),
                          new Pointer(nameValue));
      try {
        result = new String(Int8.toByteArray(chars), "ASCII");
      }
      catch (UnsupportedEncodingException exception) {
        throw new AssertionError("unreachable code");
      }
    }
    return result;
  }

  /**
   * <p>Gets the resource version.</p>
   * 
   * @return the version of the resource.
   * @throws IllegalStateException the resource or its parent engine no longer exist.
   */
  public final Version getVersion() throws IllegalStateException {
    UInt32 value = new UInt32();
    Library.getProperty(getEngine().getNativeReference(),
                        getNativeReference(),
                        VO_RESOURCE_PROP.VO_RESOURCE_VERSION.getValue(),
                        new Pointer(value));
    return new Version((int)value.get());
  }

  /**
   * <p>Restricted to the following characters: <i>[a-zA-Z0-9._+/-]</i> ; <i>[56]
   * characters max</i>.</p>
   * 
   * @param name a sequence of maximum of 56 characters taken from among the following:
   * <i>[a-zA-Z0-9._+/-]</i>.
   * @throws IllegalStateException the resource or its parent engine no longer exist.
   * @throws NullPointerException {@code name} is null.
   * @throws IllegalArgumentException {@code name} is out of range, _i.e_. is not a sequence
   * of at most 56 characters taken from among the following: <i>[a-zA-Z0-9._+/-]</i>.
   * @throws ReadOnlyPropertyException the name cannot be modified.
   */
  public final void setName(String name) throws IllegalStateException,
                                                NullPointerException,
                                                IllegalArgumentException,
                                                ReadOnlyPropertyException {
    if (name == null) {
      throw new NullPointerException("invalid name, null is not allowed");
    }
    else if (name.length() > 56) {
      throw new IllegalArgumentException("invalid name: must be a sequence of at most 56 "
                                           + "characters");
    }
    else if (!PATTERN.matcher(name).matches()) {
      throw new IllegalArgumentException("invalid character in name: must be a sequence of at most "
                                           + "56 characters taken from among the following: "
                                           + "['a'...'z', 'A'...'Z', '0'...'9', '_', '+', '/', "
                                           + "'-', '.']");
    }
    voString nameValue = new voString();
    try {
      if (name.length() != 0) {
        byte[] bytes = name.getBytes("ASCII");
        nameValue.bytes.set(Int8.newArray(bytes)[0]);
        nameValue.byteCount.set(bytes.length);
      }
      else {
        nameValue.bytes.set(new Int8());
        nameValue.byteCount.set(0);
      }
    }
    catch (UnsupportedEncodingException exception) {
      throw new AssertionError("i hate Java checked exceptions !");
    }
    Library.setProperty(getEngine().getNativeReference(),
                        getNativeReference(),
                        VO_RESOURCE_PROP.VO_RESOURCE_NAME.getValue(),
                        new Pointer(nameValue));
  }

  /**
   * <p>Sets the resource version.</p>
   * 
   * @param major major version number.
   * @param minor minor version number.
   * @throws IllegalStateException the resource or its parent engine no longer exist.
   * @throws ReadOnlyPropertyException the version cannot be modified.
   * @throws IllegalArgumentException {@code major} or {@code minor} out of range.
   */
  public final void setVersion(int major,
                               int minor) throws IllegalStateException,
                                                 IllegalArgumentException,
                                                 ReadOnlyPropertyException {
    UInt32 value = new UInt32();
    value.set(new Version(major, minor).getValue());
    Library.setProperty(getEngine().getNativeReference(),
                        getNativeReference(),
                        VO_RESOURCE_PROP.VO_RESOURCE_VERSION.getValue(),
                        new Pointer(value));
  }

  /**
   * <p>Sets the resource version.</p>
   * 
   * @param major major version number.
   * @param minor minor version number.
   * @param patch patch version number.
   * @throws IllegalStateException the resource or its parent engine no longer exist.
   * @throws ReadOnlyPropertyException the version cannot be modified.
   * @throws IllegalArgumentException {@code major} or {@code minor} or {@code patch}
   * out of range.
   */
  public final void setVersion(int major,
                               int minor,
                               int patch) throws IllegalStateException,
                                                 IllegalArgumentException,
                                                 ReadOnlyPropertyException {
    UInt32 value = new UInt32();
    value.set(new Version(major, minor, patch).getValue());
    Library.setProperty(getEngine().getNativeReference(),
                        getNativeReference(),
                        VO_RESOURCE_PROP.VO_RESOURCE_VERSION.getValue(),
                        new Pointer(value));
  }

  /**
   * <p>Sets the resource version.</p>
   * 
   * @param version the new version.
   * @throws IllegalStateException the resource or its parent engine no longer exist.
   * @throws NullPointerException {@code version} is null. 
   * @throws ReadOnlyPropertyException the version cannot be modified.
   */
  public final void setVersion(Version version) throws IllegalStateException,
                                                       NullPointerException,
                                                       ReadOnlyPropertyException {
    UInt32 value = new UInt32();
    value.set(version.getValue());
    Library.setProperty(getEngine().getNativeReference(),
                        getNativeReference(),
                        VO_RESOURCE_PROP.VO_RESOURCE_VERSION.getValue(),
                        new Pointer(value));
  }
}
