/*
 * Declares the service for ConsultaNFeDestNFe entities keyed by Long, with one query bounded by an
 * Empresa and a date range.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.ConsultaNFeDestNFe;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public interface ServiceConsultaNFeDestNFe extends ServiceGenericEntity<ConsultaNFeDestNFe, Long> {

    /**
     * Returns a List of ConsultaNFeDestNFe for the Empresa between dataInicial and dataFinal.
     */
    List<ConsultaNFeDestNFe> getNFeConsultadasSemManifesto(Empresa empresa, Date dataInicial, Date dataFinal);

}
