package com.fenrevio.basementorservice.service.impl.integracaomovimentofolha;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fenrevio.basementor.model.vo.AberturaPeriodo;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaRh;
import com.fenrevio.basementor.model.vo.IntegracaoMovimentoFolha;
import com.fenrevio.basementor.model.vo.OpcoesGerenciais;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorservice.DadosEmpresaTeste;
import com.fenrevio.basementorservice.service.impl.aberturaperiodo.ServiceAberturaPeriodoImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * J119 Payroll accounting integration: the payroll movements of an opening period are integrated
 * once; a second integration of the same period is refused.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceIntegracaoMovimentoFolhaImplTest {

    @Autowired
    ServiceIntegracaoMovimentoFolhaImpl serviceIntegracao;

    @Autowired
    ServiceAberturaPeriodoImpl serviceAbertura;

    @Test
    void anOpeningPeriodIsIntegratedOnce() throws Exception {
        Empresa empresa = DadosEmpresaTeste.novaEmpresa(DadosEmpresaTeste.novoCnpj());
        AberturaPeriodo abertura = new AberturaPeriodo();
        abertura.setEmpresa(empresa);
        abertura.setDataInicio(new Date(System.currentTimeMillis() - 30L * 86_400_000L));
        abertura.setDataFinal(new Date());
        abertura = serviceAbertura.saveOrUpdate(abertura);
        assertNull(serviceIntegracao.findExistenciaIntegracaoAbertura(abertura));

        OpcoesGerenciais opcoes = new OpcoesGerenciais();
        opcoes.setGerarLancamentosGerenciais(0.0);
        EmpresaRh rh = new EmpresaRh();
        rh.setEmpresa(empresa);
        IntegracaoMovimentoFolha integ = new IntegracaoMovimentoFolha();
        integ.setAbertura(abertura);
        integ.setEmpresa(empresa);
        Long id = serviceIntegracao.salvarIntegracao(integ, opcoes, rh).getIdentificador();
        assertEquals(id, serviceIntegracao.findExistenciaIntegracaoAbertura(abertura).getIdentificador());

        IntegracaoMovimentoFolha outra = new IntegracaoMovimentoFolha();
        outra.setAbertura(abertura);
        outra.setEmpresa(empresa);
        assertThrows(ExceptionValidacaoDados.class, () -> serviceIntegracao.salvarIntegracao(outra, opcoes, rh));
    }
}
