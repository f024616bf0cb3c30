/*
 * Declares an autocomplete lookup on ServiceGeneric, which takes no entity type, so its results
 * are plain String-keyed maps.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementorservice.service.ServiceGeneric;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public interface ServiceAutoComplete extends ServiceGeneric {

    List<Map<String, Object>> getDataAutoComplete(String auto, String campoBusca);

}
