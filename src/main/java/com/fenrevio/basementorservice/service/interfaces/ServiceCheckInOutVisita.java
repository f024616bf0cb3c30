/*
 * Declares the service for CheckInOutVisita entities keyed by Long, with two saveOrUpdate
 * overloads that store a visit together with either one photo or a list of photos.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.CheckInOutVisita;
import com.fenrevio.basementorbinary.model.ArqFotosCheckinoutVisita;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public interface ServiceCheckInOutVisita extends ServiceGenericEntity<CheckInOutVisita, Long> {

    CheckInOutVisita saveOrUpdate(CheckInOutVisita CheckInOutVisita, ArqFotosCheckinoutVisita arquivoFoto);
    /**
     * The List overload lets several ArqFotosCheckinoutVisita go with one visit in a single call,
     * and both overloads return a CheckInOutVisita.
     */
    CheckInOutVisita saveOrUpdate(CheckInOutVisita CheckInOutVisita, List<ArqFotosCheckinoutVisita> arquivosFotos);

}
