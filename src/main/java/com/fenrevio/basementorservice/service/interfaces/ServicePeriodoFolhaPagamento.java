/*
 * Service contract for PeriodoFolhaPagamento that extends ServiceGenericEntity on
 * PeriodoFolhaPagamento and Long and adds a list query keyed by Empresa.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.PeriodoFolhaPagamento;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public interface ServicePeriodoFolhaPagamento extends ServiceGenericEntity<PeriodoFolhaPagamento, Long> {

    /**
     * Takes an Empresa and returns a List of PeriodoFolhaPagamento rather than a single record.
     */
    List<PeriodoFolhaPagamento> getByEmpresaAtivos(Empresa empresa);

}
