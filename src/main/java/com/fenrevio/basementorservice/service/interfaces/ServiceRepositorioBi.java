/*
 * Service contract for RepositorioBi entities keyed by Long, adding two queries that return rows
 * as String-keyed maps rather than entities.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.RepositorioBi;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public interface ServiceRepositorioBi extends ServiceGenericEntity<RepositorioBi, Long> {

    /**
     * Rows are filtered by one BI id.
     */
    List<Map<String, Object>> getRespositoriosMap(Long idBi);

    List<Map<String, Object>> getAllBIsMAP();

}
