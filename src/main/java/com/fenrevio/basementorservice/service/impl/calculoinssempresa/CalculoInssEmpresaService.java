/*
 * Service for CalculoInssEmpresa that can reverse a calculation together with the period closing
 * tied to it. It also reads a desoneracao percentage from its DAO. ServiceFechamentoPeriodoImpl is
 * used both to find that closing and to delete it.
 */
package com.fenrevio.basementorservice.service.impl.calculoinssempresa;

import com.fenrevio.basementor.model.vo.CalculoInssEmpresa;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.FechamentoPeriodo;
import com.fenrevio.basementorservice.dao.impl.DaoCalculoInssEmpresa;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.fechamentoperiodo.ServiceFechamentoPeriodoImpl;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CalculoInssEmpresaService extends ServiceGenericEntityImpl<CalculoInssEmpresa, Long, DaoCalculoInssEmpresa> {

    ServiceFechamentoPeriodoImpl serviceFechamentoPeriodo;

    @Autowired
    public CalculoInssEmpresaService(DaoCalculoInssEmpresa genericDao, ServiceFechamentoPeriodoImpl serviceFechamentoPeriodo) {
        super(genericDao);
        this.serviceFechamentoPeriodo = serviceFechamentoPeriodo;
    }

    /**
     * The closing is looked up before the calculation is deleted. The result is true only when the
     * calculation delete succeeds and, if a closing exists, its delete also succeeds. Because of
     * the &&, a failed calculation delete skips deleting the closing.
     */
    public Boolean estornaMovimentoFolha(CalculoInssEmpresa calculo) {
        FechamentoPeriodo fechamentoPeriodo = serviceFechamentoPeriodo.getFechamentoByCalculoInss(calculo);
        Boolean sucesso = this.delete(calculo);
        if (!isNull(fechamentoPeriodo)) {
            return sucesso && serviceFechamentoPeriodo.delete(fechamentoPeriodo);
        }
        return sucesso;
    }

    public Double percentualDesoneracaoInssEmpresa(Date dataInicio, Date dataFinal, Empresa empresa){
        return getGenericDao().percentualDesoneracaoInssEmpresa(dataInicio, dataFinal, empresa);
    }

}
