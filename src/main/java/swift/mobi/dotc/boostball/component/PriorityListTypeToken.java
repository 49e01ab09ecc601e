package swift.mobi.dotc.boostball.component;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The stored priority list's Gson type.
 */
public class PriorityListTypeToken extends TypeToken<List<String>> {
}
