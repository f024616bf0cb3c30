package com.fenrevio.basementorservice.dao.impl.searchentities;

import com.fenrevio.basementor.model.vo.Nodo;
import com.fenrevio.basementor.model.vo.OpcoesPesquisaWeb;
import com.fenrevio.basementor.model.vo.SearchClass;
import com.fenrevio.basementor.model.vo.TokenQrCode;
import com.fenrevio.basementorservice.components.finder.model.TempSearchClassParams;
import com.fenrevio.basementorservice.components.finder.model.TempSearchClassResult;
import com.fenrevio.touchvomodel.web.WebDTOAutoCompleteEntitiesFilterRes;
import com.fenrevio.touchvomodel.web.WebDTOEntityRes;
import java.util.List;
import java.util.Map;

public class DaoServiceEntityFinder {

    public Object evaluateTokenQrCode(SearchClass searchClass, TokenQrCode tokenQrCode, String texto) {
        // DRAFT-BODY
        return null;
    }

    public TempSearchClassResult filter(SearchClass searchClass, TempSearchClassParams tempSearchClassParams, Nodo nodo, Map<String, Object> map, Map<String, String> map2, OpcoesPesquisaWeb opcoesPesquisaWeb) {
        // DRAFT-BODY
        return null;
    }

    public TempSearchClassResult filter(SearchClass searchClass, TempSearchClassParams tempSearchClassParams, Map<String, Object> map, Map<String, String> map2, OpcoesPesquisaWeb opcoesPesquisaWeb) {
        // DRAFT-BODY
        return null;
    }

    public List filterEntities(SearchClass searchClass, TempSearchClassParams tempSearchClassParams, Nodo nodo, Map<String, Object> map, Map<String, String> map2, OpcoesPesquisaWeb opcoesPesquisaWeb) {
        // DRAFT-BODY
        return null;
    }

    public TempSearchClassResult filterLastRecords(SearchClass searchClass, TempSearchClassParams tempSearchClassParams, Nodo nodo, Map<String, Object> map, Map<String, String> map2, OpcoesPesquisaWeb opcoesPesquisaWeb) {
        // DRAFT-BODY
        return null;
    }

    public TempSearchClassResult filterLastRecords(SearchClass searchClass, TempSearchClassParams tempSearchClassParams, Map<String, Object> map, Map<String, String> map2, OpcoesPesquisaWeb opcoesPesquisaWeb) {
        // DRAFT-BODY
        return null;
    }

    public List filterLastRecordsEntities(SearchClass searchClass, TempSearchClassParams tempSearchClassParams, Nodo nodo, Map<String, Object> map, Map<String, String> map2, OpcoesPesquisaWeb opcoesPesquisaWeb) {
        // DRAFT-BODY
        return null;
    }

    public TempSearchClassResult filterSmartSearch(SearchClass searchClass, TempSearchClassParams tempSearchClassParams, Nodo nodo, Map<String, Object> map, Map<String, String> map2, OpcoesPesquisaWeb opcoesPesquisaWeb) {
        // DRAFT-BODY
        return null;
    }

    public TempSearchClassResult filterSmartSearch(SearchClass searchClass, TempSearchClassParams tempSearchClassParams, Map<String, Object> map, Map<String, String> map2, OpcoesPesquisaWeb opcoesPesquisaWeb) {
        // DRAFT-BODY
        return null;
    }

    public List filterSmartSearchEntities(SearchClass searchClass, TempSearchClassParams tempSearchClassParams, Nodo nodo, Map<String, Object> map, Map<String, String> map2, OpcoesPesquisaWeb opcoesPesquisaWeb) {
        // DRAFT-BODY
        return null;
    }

    public List<Object> findObjectById(String texto, Long longValue) {
        // DRAFT-BODY
        return null;
    }

    public List<Object> findObjectById(String texto, Long[] longValue) {
        // DRAFT-BODY
        return null;
    }

    public List<Object> getAutoCompleteEntities(SearchClass searchClass, Nodo nodo, Map<String, Object> map, Object value, Map<String, String> map2) {
        // DRAFT-BODY
        return null;
    }

    public List<WebDTOEntityRes> getAutoCompleteEntitiesRes(WebDTOAutoCompleteEntitiesFilterRes webDTOAutoCompleteEntitiesFilterRes, SearchClass searchClass, Nodo nodo, Map<String, Object> map, Map<String, String> map2) {
        // DRAFT-BODY
        return null;
    }

    public List<Object> getEntities(SearchClass searchClass, Object value, Nodo nodo, Map<String, Object> map, Map<String, String> map2) {
        // DRAFT-BODY
        return null;
    }

    public List<Object> getEntities(SearchClass searchClass, Object value, Map<String, Object> map, Map<String, String> map2) {
        // DRAFT-BODY
        return null;
    }
}
