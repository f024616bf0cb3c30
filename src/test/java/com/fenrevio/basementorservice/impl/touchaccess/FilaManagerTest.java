/*
 * Drives FilaManager end to end against the database. It saves a sector, a sub-sector, a desk, a
 * person type, statuses and touch-access options, then opens the desk through
 * ServiceAbertEncCentroAtendContAcessoImpl. Two visitors with cards are registered as arrivals,
 * and the desk calls each one and closes it through ServiceProtocoloAtendimentoImpl. Finally the
 * manager's strategy data is reloaded and the desk is closed. The manager instance comes from
 * getInstance, and the desk is read from it only after the service has opened it.
 */
package com.fenrevio.basementorservice.impl.touchaccess;

import static com.fenrevio.basementorservice.FixturesGestao.cpf;
import static com.fenrevio.basementorservice.FixturesGestao.get;
import static com.fenrevio.basementorservice.FixturesGestao.pessoa;
import static com.fenrevio.basementorservice.FixturesGestao.save;
import static com.fenrevio.basementorservice.FixturesGestao.unico;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorStatus;
import com.fenrevio.basementor.constants.enums.abertenccentroatendimento.EnumConstStatusAbertEncCentroAtend;
import com.fenrevio.basementor.model.vo.AbertEncCentroAtendContAcesso;
import com.fenrevio.basementor.model.vo.CartaoIdentContAcesso;
import com.fenrevio.basementor.model.vo.CentroAtendSubSetEmpresa;
import com.fenrevio.basementor.model.vo.OpTouchAccess;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.PessoaContAcesso;
import com.fenrevio.basementor.model.vo.ProtocoloAtendimento;
import com.fenrevio.basementor.model.vo.ProtocoloAtendimentoStatus;
import com.fenrevio.basementor.model.vo.SetorEmpresa;
import com.fenrevio.basementor.model.vo.SubSetorEmpresa;
import com.fenrevio.basementor.model.vo.TipoPessoaContAcesso;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.FixturesGestao;
import com.fenrevio.basementorservice.service.impl.abertenccentroatendcontacesso.ServiceAbertEncCentroAtendContAcessoImpl;
import com.fenrevio.basementorservice.service.impl.protocoloatendimento.ServiceProtocoloAtendimentoImpl;
import com.fenrevio.basementorservice.valid.impl.ValidAbertEncCentroAtendimento;
import com.fenrevio.basementorservice.valid.impl.ValidProtocoloAtendimento;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.touchvomodel.vo.abertenccentroatendimento.DTOAbertEncCentroAtendContAcesso;
import com.fenrevio.touchvomodel.vo.protocoloatendimento.DTOProtocoloAtendimento;

import java.util.Date;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Attendance queue manager, through the services as a desk uses them: a desk is opened, two
 * arrivals get their protocol number and arrival order, each is called (given its attendance
 * order) and closed with the project's validators, the queue is reloaded from the database with
 * the day's closed attendances, and the desk is closed and stored as closed.
 */
@SpringJUnitConfig(SpringConfig.class)
class FilaManagerTest {

    @Autowired
    ServiceAbertEncCentroAtendContAcessoImpl serviceAbertura;

    @Autowired
    ServiceProtocoloAtendimentoImpl serviceProtocolo;

    @Autowired
    ValidAbertEncCentroAtendimento validAbertura;

    @Autowired
    ValidProtocoloAtendimento validProtocolo;

    /**
     * Builds a status holding just the given type, converted to short.
     */
    private static ProtocoloAtendimentoStatus status(int tipo) {
        ProtocoloAtendimentoStatus s = new ProtocoloAtendimentoStatus();
        s.setTipoStatus((short) tipo);
        return s;
    }

    @Test
    void deskCallsAndClosesNumberedAttendancesAndIsStoredClosed() throws Exception {
        Usuario usuario = FixturesGestao.usuario();
        SetorEmpresa setor = new SetorEmpresa();
        setor.setEmpresa(FixturesGestao.empresa());
        setor.setNome("Recepção " + unico());
        SubSetorEmpresa caixa = new SubSetorEmpresa();
        caixa.setSetorUnidade(setor);
        caixa.setDescricao("Caixa " + unico());
        CentroAtendSubSetEmpresa guiche = new CentroAtendSubSetEmpresa();
        guiche.setNome("Guichê 1");
        guiche.setSubSetorUnidade(caixa);
        TipoPessoaContAcesso normal = new TipoPessoaContAcesso();
        // The type has weight 1, is active and has a maximum wait of 0; both arrivals use this one
        // type, so type priorities play no part in the order they are called.
        normal.setPeso((short) 1);
        normal.setAtivo((short) 1);
        normal.setTempoMaximoEspera(0L);
        ProtocoloAtendimentoStatus encerrado = status(2);
        OpTouchAccess op = new OpTouchAccess();
        op.setProtAtendStatusAbert(status(0));
        op.setProtAtendStatusAtend(status(1));
        // Entities are saved so that each comes after the ones it refers to: sector, sub-sector
        // and desk, then the statuses before the options that hold them.
        save(setor, caixa, guiche, normal, encerrado, op.getProtAtendStatusAbert(), op.getProtAtendStatusAtend(), op);

        DTOAbertEncCentroAtendContAcesso abertura = new DTOAbertEncCentroAtendContAcesso();
        abertura.setCentroAtendimentoIdentificador(guiche.getIdentificador());
        abertura.setUsuarioIdentificador(usuario.getIdentificador());
        abertura.setStatusAbertEnc(EnumConstStatusAbertEncCentroAtend.ABERTO.getValue());
        abertura.setDataAbertura(new Date());
        // The same injected validator is reused on each save below, so it is cleared before every
        // call to drop what earlier calls left.
        validAbertura.clearContainer();
        assertEquals(EnumConstantsMentorStatus.SUCESSO, serviceAbertura.saveAndProcess(abertura, validAbertura).getStatus());
        FilaManager fila = FilaManager.getInstance();
        // The open desk is looked up by the user who opened it.
        AbertEncCentroAtendContAcesso mesa = fila.getCentrosAtendimentoAberto(usuario);

        ProtocoloAtendimento[] chegadas = new ProtocoloAtendimento[2];
        for (int i = 0; i < 2; i++) {
            Pessoa p = pessoa("Visitante " + unico(), cpf());
            PessoaContAcesso visitante = new PessoaContAcesso();
            visitante.setPessoa(p);
            CartaoIdentContAcesso cartao = new CartaoIdentContAcesso();
            cartao.setAtivo((short) 1);
            cartao.setCodigo("C" + unico());
            save(p, visitante, cartao);
            // The arrival is opened through the manager, which returns it with the protocol number
            // and arrival order checked below.
            chegadas[i] = fila.criarAbrirAtendimento(visitante, caixa, normal, cartao, op);
            assertNotNull(chegadas[i].getNumeroProtocolo());
        }
        assertTrue(chegadas[0].getOrdemChegada() < chegadas[1].getOrdemChegada());

        Integer ordemAnterior = null;
        for (ProtocoloAtendimento chegada : chegadas) {
            Thread.sleep(10);
            // With a single type the desk calls the arrivals in the order they came, and each call
            // gets a higher attendance order than the one before.
            ProtocoloAtendimento chamado = fila.proximoAtendimento(mesa, op);
            assertEquals(chegada.getNumeroProtocolo(), chamado.getNumeroProtocolo());
            assertTrue(ordemAnterior == null || ordemAnterior < chamado.getOrdemAtendimento());
            ordemAnterior = chamado.getOrdemAtendimento();
            // The called attendance is turned into its DTO, given the closed status and saved
            // together with the options.
            DTOProtocoloAtendimento fim = serviceProtocolo.buildToDTO(chamado, DTOProtocoloAtendimento.class);
            fim.setProtocoloAtendimentoStatusIdentificador(encerrado.getIdentificador());
            validProtocolo.clearContainer();
            assertEquals(EnumConstantsMentorStatus.SUCESSO, serviceProtocolo.saveAndProcess(fim, validProtocolo, op).getStatus());
        }

        // the reload seeds the weight strategy with the day's closed attendances, in their order
        FilaManager.reloadDataEstrategia();
        // After the reload the desk is fetched again from the manager instead of using the
        // reference taken before it.
        mesa = FilaManager.getInstance().getCentrosAtendimentoAberto(usuario);
        DTOAbertEncCentroAtendContAcesso fechar = serviceAbertura.buildToDTO(mesa, DTOAbertEncCentroAtendContAcesso.class);
        fechar.setStatusAbertEnc(EnumConstStatusAbertEncCentroAtend.FECHADO.getValue());
        validAbertura.clearContainer();
        // The desk is closed through the same service that opened it; the result is checked by
        // reading the stored row back by its identifier.
        serviceAbertura.saveAndProcess(fechar, validAbertura);
        assertEquals(EnumConstStatusAbertEncCentroAtend.FECHADO.getValue(), get(AbertEncCentroAtendContAcesso.class, mesa.getIdentificador()).getStatusAbertEnc());
    }
}
