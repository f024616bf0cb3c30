package com.fenrevio.basementorservice.service.impl.fechamentoordemservico;

import static com.fenrevio.basementorservice.FixturesGestao.cpf;
import static com.fenrevio.basementorservice.FixturesGestao.get;
import static com.fenrevio.basementorservice.FixturesGestao.pessoa;
import static com.fenrevio.basementorservice.FixturesGestao.save;
import static com.fenrevio.basementorservice.FixturesGestao.unico;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fenrevio.basementor.constants.enums.ordemservico.EnumConstStatusOrdemServico;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Executante;
import com.fenrevio.basementor.model.vo.FechamentoOrdemServico;
import com.fenrevio.basementor.model.vo.OrdemServico;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementorexceptions.exceptions.impl.invalidstate.ExceptionInvalidState;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorservice.FixturesGestao;
import com.fenrevio.basementorservice.service.impl.ordemservico.ServiceOrdemServicoImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.sql.Timestamp;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * J168 Maintenance service orders: an OS is found for closing by its code in the company unless it
 * is closed or cancelled; an executor is refused when he already works on another closing in the
 * same hours, and otherwise gets his time and cost.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceFechamentoOrdemServicoImplTest {

    private static final long HORA = 3600L * 1000;

    @Autowired
    ServiceFechamentoOrdemServicoImpl service;

    @Autowired
    ServiceOrdemServicoImpl serviceOS;

    @Test
    void orderForClosingAndExecutorClash() throws Exception {
        Empresa empresa = FixturesGestao.empresa();
        long codigo = Long.parseLong(unico());
        OrdemServico os = new OrdemServico();
        os.setCodigo(codigo);
        os.setEmpresa(empresa);
        os.setDescricaoServico("Troca de pneus");
        os.setStatus(EnumConstStatusOrdemServico.ABERTO.getValue());
        save(os);
        assertEquals(os.getIdentificador(), serviceOS.getOrThrowSeOSParaFechamento(codigo, empresa).getIdentificador());
        assertEquals("E.ERP.0753.001", assertThrows(ExceptionInvalidState.class, () -> serviceOS.getOrThrowSeOSParaFechamento(codigo + 1, empresa)).getErrorCode());
        serviceOS.atualizarStatus(EnumConstStatusOrdemServico.FECHADA, get(OrdemServico.class, os.getIdentificador()));
        assertEquals("E.ERP.0753.002", assertThrows(ExceptionInvalidState.class, () -> serviceOS.getOrThrowSeOSParaFechamento(codigo, empresa)).getErrorCode());
        serviceOS.atualizarStatus(EnumConstStatusOrdemServico.CANCELADO, get(OrdemServico.class, os.getIdentificador()));
        assertEquals("E.ERP.0753.003", assertThrows(ExceptionInvalidState.class, () -> serviceOS.getOrThrowSeOSParaFechamento(codigo, empresa)).getErrorCode());

        Pessoa mecanico = pessoa("Mecânico " + unico(), cpf());
        Colaborador colaborador = new Colaborador();
        colaborador.setPessoa(mecanico);
        colaborador.setValorPorHora(50.0);
        long manha = System.currentTimeMillis() - 30 * HORA;
        FechamentoOrdemServico outro = new FechamentoOrdemServico();
        outro.setEmpresa(empresa);
        Executante ocupado = new Executante();
        ocupado.setPessoa(mecanico);
        ocupado.setColaborador(colaborador);
        ocupado.setDataHoraInicio(new Timestamp(manha));
        ocupado.setDataHoraFinal(new Timestamp(manha + 4 * HORA));
        ocupado.setFechamentoOrdemServico(outro);
        outro.getExecutantes().add(ocupado);
        save(mecanico, colaborador, outro, ocupado);

        assertEquals("E.ERP.0742.001", assertThrows(ExceptionValidacaoDados.class, () -> service.getExecutanteByColaborador(
                colaborador.getIdentificador(), null, manha + HORA, manha + 2 * HORA, empresa)).getErrorCode());
        // The same hours within that closing itself are not a clash.
        service.getExecutanteByColaborador(colaborador.getIdentificador(), outro.getIdentificador(), manha + HORA, manha + 2 * HORA, empresa);
        Executante livre = service.getExecutanteByColaborador(colaborador.getIdentificador(), null, manha + 5 * HORA, manha + 7 * HORA, empresa);
        assertEquals(2.0, livre.getTempo(), 0.001);
        assertEquals(100.0, livre.getValorTotal(), 0.001);
    }
}
