/*
 * Checks the argument checks of ServiceEsocFechamentoFolhaImpl.carregarEventosFolha against a
 * freshly saved HR record. A call without the company group or without the period fails with a
 * validation exception. With both present, the load runs for a company created in this test and
 * ends in ExceptionInvalidData.
 */
package com.fenrevio.basementorservice.service.impl.esocfechamentofolha;

import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaRh;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorservice.DadosEmpresaTeste;
import com.fenrevio.basementorservice.service.impl.empresarh.ServiceEmpresaRhImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * eSocial payroll closing: loading the payroll events of a month needs the company group and
 * the period, and a month without payroll, vacation or termination movements has nothing to close.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceEsocFechamentoFolhaImplTest {

    @Autowired
    ServiceEsocFechamentoFolhaImpl serviceFechamento;

    @Autowired
    ServiceEmpresaRhImpl serviceEmpresaRh;

    @Test
    void aMonthWithoutMovementsHasNothingToClose() {
        Empresa empresa = DadosEmpresaTeste.novaEmpresa(DadosEmpresaTeste.novoCnpj());
        EmpresaRh rh = new EmpresaRh();
        rh.setEmpresa(empresa);
        // The HR record is saved first so that every call below receives a persisted EmpresaRh
        // bound to the new company.
        EmpresaRh salvo = serviceEmpresaRh.saveOrUpdate(rh);
        // The period is passed as epoch milliseconds; the current instant falls in a month in
        // which the newly created company has recorded nothing.
        long periodo = System.currentTimeMillis();
        assertThrows(ExceptionValidacaoDados.class, () -> serviceFechamento.carregarEventosFolha(periodo, (short) 1, null, salvo));
        assertThrows(ExceptionValidacaoDados.class, () -> serviceFechamento.carregarEventosFolha(null, (short) 1, empresa.getGrupoEmpresa(), salvo));
        // Only when both required values are present does the call get past validation, so this
        // case reaches the load itself and fails with a different exception type.
        assertThrows(ExceptionInvalidData.class, () -> serviceFechamento.carregarEventosFolha(periodo, (short) 1, empresa.getGrupoEmpresa(), salvo));
    }
}
