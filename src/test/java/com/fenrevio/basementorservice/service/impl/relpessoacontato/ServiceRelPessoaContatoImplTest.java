/*
 * The tests call ServiceRelPessoaContatoImpl directly and, for tickets,
 * ServiceTicketAtendTouchImpl together with ServiceFileUploadImpl and
 * ServiceArquivamentoDocItensImpl. The atendimento helper builds finished requests whose finish
 * lies a chosen number of milliseconds in the past, and that offset is what separates the case
 * where reopening is allowed from the case where the request is too old. Lazy collections and
 * associations needed after loading are read inside FixturesGestao.tx, so the assertions can run
 * outside the transaction. Each refused reopening is identified by the error code of its
 * ExceptionInvalidState, not by its message.
 */
package com.fenrevio.basementorservice.service.impl.relpessoacontato;

import static com.fenrevio.basementorservice.FixturesGestao.get;
import static com.fenrevio.basementorservice.FixturesGestao.save;
import static com.fenrevio.basementorservice.FixturesGestao.tx;
import static com.fenrevio.basementorservice.FixturesGestao.unico;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.constants.enums.relpessoacontato.EnumConstRelPessoaContStatus;
import com.fenrevio.basementor.model.vo.ArquivamentoDocItens;
import com.fenrevio.basementor.model.vo.ClienteContSistemas;
import com.fenrevio.basementor.model.vo.ProcedenciaSolicitacao;
import com.fenrevio.basementor.model.vo.RelPessoaContato;
import com.fenrevio.basementor.model.vo.RelPessoaContatoLog;
import com.fenrevio.basementor.model.vo.TicketAtendTouch;
import com.fenrevio.basementor.model.vo.TipoArquivamentoDoc;
import com.fenrevio.basementor.model.vo.TomadorPrestadorRps;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementor.model.vo.UsuarioBasico;
import com.fenrevio.basementor.model.vo.UsuarioClienteContSistemas;
import com.fenrevio.basementorexceptions.exceptions.impl.invalidstate.ExceptionInvalidState;
import com.fenrevio.basementorservice.FixturesGestao;
import com.fenrevio.basementorservice.model.genericmap.GenericMapValues;
import com.fenrevio.basementorservice.model.genericmap.impl.GenMapMuralAtend;
import com.fenrevio.basementorservice.model.genericmap.impl.GenMapMuralAtendDetail;
import com.fenrevio.basementorservice.service.impl.arquivamentodoc.ServiceArquivamentoDocItensImpl;
import com.fenrevio.basementorservice.service.impl.fileuploaddownload.ServiceFileUploadImpl;
import com.fenrevio.basementorservice.service.impl.ticketatendtouch.ServiceTicketAtendTouchImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Support requests: protocol numbers, reopening a finished request (its last scheduling
 * becomes open again), rating, the rules that forbid reopening, and the hours logged by a user on
 * a day; a client's user opens a ticket with attached files, archived with no company; an open
 * request with an open scheduling shows on the wall.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceRelPessoaContatoImplTest {

    /**
     * One day in milliseconds, 86,400,000; it is a long, so 40 * DIA = 3,456,000,000 does not
     * overflow int.
     */
    private static final long DIA = 24L * 3600 * 1000;

    @Autowired
    ServiceRelPessoaContatoImpl service;

    @Autowired
    ServiceTicketAtendTouchImpl serviceTicket;

    @Autowired
    ServiceFileUploadImpl serviceUpload;

    @Autowired
    ServiceArquivamentoDocItensImpl serviceItens;

    /**
     * Builds and saves a request that is finished, with its finish finalizadoHa ms before now and
     * a fresh protocol number, carrying two finished schedulings of tecnico dated now with 1.5
     * hours each; returns what saveOrUpdate gives back.
     */
    private RelPessoaContato atendimento(Usuario tecnico, long finalizadoHa) {
        RelPessoaContato r = new RelPessoaContato();
        r.setAssunto("Erro ao emitir nota");
        r.setDataCadastro(new Date());
        r.setNrProtocolo(service.findProximoNrProtocolo());
        r.setFinalizado((short) 1);
        r.setDataFinalizacao(new Date(System.currentTimeMillis() - finalizadoHa));
        // Two schedulings let the reopen test show that only the last one becomes open again.
        for (int i = 0; i < 2; i++) {
            RelPessoaContatoLog log = new RelPessoaContatoLog();
            log.setUsuarioAgendamento(tecnico);
            log.setDataAgendamento(new Date());
            log.setFinalizado((short) 1);
            log.setTempoDispendiado(1.5);
            // Each log points back at its request as well as being added to getAgendamentos, so
            // both sides of the link are set before saving.
            log.setRelPessoaContato(r);
            r.getAgendamentos().add(log);
        }
        return service.saveOrUpdate(r);
    }

    @Test
    void finishedRequestIsReopenedThenRated() throws Exception {
        Usuario tecnico = FixturesGestao.usuario();
        Long protocolo = service.findProximoNrProtocolo();
        // Each call hands out a new, greater number, so asking once and discarding the value does
        // not make a later request reuse it.
        assertTrue(service.findProximoNrProtocolo() > protocolo);

        // Finished five days ago, which is within the period where reopening is allowed; the
        // 40-day case below is refused.
        RelPessoaContato r = atendimento(tecnico, 5 * DIA);
        service.reabrirAtendimento(r.getIdentificador(), "Voltou a ocorrer", tecnico.getUsuarioBasico());
        RelPessoaContato reaberto = tx(() -> {
            RelPessoaContato x = service.get(r.getIdentificador());
            // size() forces the lazy lists to load while the transaction is still open, because
            // the assertions below read them after tx returns.
            x.getReaberturas().size();
            x.getAgendamentos().size();
            return x;
        });
        // Reopening clears the finished flag and the finish date and sets the status to
        // ABERTO_ATEND_TOUCH; the reason is kept on the first reopening entry.
        assertEquals((short) 0, (short) reaberto.getFinalizado());
        assertNull(reaberto.getDataFinalizacao());
        assertEquals(EnumConstRelPessoaContStatus.ABERTO_ATEND_TOUCH.getValue(), reaberto.getStatus());
        assertEquals("Voltou a ocorrer", reaberto.getReaberturas().get(0).getInfoAdicional());
        // The last scheduling is open again and counts as logged hours of the technician.
        assertEquals(1, reaberto.getAgendamentos().stream().filter(l -> l.getFinalizado() == 0).count());
        // Both schedulings are dated today with 1.5 hours each, yet the day's total is 1.5 and not
        // 3.0; the user is reloaded so the lookup uses the stored entity.
        assertEquals(1.5, service.getHorasApontadas(get(Usuario.class, tecnico.getIdentificador()), new Date()), 0.0001);

        // Open again: it cannot be reopened.
        assertEquals("E.ERP.0694.004", assertThrows(ExceptionInvalidState.class,
                () -> service.reabrirAtendimento(r.getIdentificador(), "x", tecnico.getUsuarioBasico())).getErrorCode());

        // A request finished one day ago is rated 9.0 with a comment; rating closes it for good
        // and stores the grade on its own rating object.
        RelPessoaContato avaliado = service.avaliarAtendimento(atendimento(tecnico, DIA).getIdentificador(), 9.0, "Resolvido");
        assertEquals(EnumConstRelPessoaContStatus.FECHADO_DEFINITIVAMENTE.getValue(), avaliado.getStatus());
        assertEquals(9.0, avaliado.getNotaAtendimento().getNotaAtendimento());
        // Once rated, reopening is refused with a different code from the one used for a request
        // that is already open.
        assertEquals("E.ERP.0694.001", assertThrows(ExceptionInvalidState.class,
                () -> service.reabrirAtendimento(avaliado.getIdentificador(), "x", tecnico.getUsuarioBasico())).getErrorCode());

        // Finished 40 days ago, this request is too old and is refused with a third code, so the
        // allowed age lies between 5 and 40 days.
        RelPessoaContato antigo = atendimento(tecnico, 40 * DIA);
        assertEquals("E.ERP.0694.003", assertThrows(ExceptionInvalidState.class,
                () -> service.reabrirAtendimento(antigo.getIdentificador(), "x", tecnico.getUsuarioBasico())).getErrorCode());
    }

    @Test
    void openRequestWithoutReschedulingShowsOnTheWall() {
        Usuario tecnico = FixturesGestao.usuario();
        // The origin, the client reached through a taker-provider with a saved person, and the
        // client's user linked to the technician's person are saved in one call, each before the
        // objects that point at it.
        ProcedenciaSolicitacao procedencia = new ProcedenciaSolicitacao();
        procedencia.setDescricao("Telefone " + unico());
        procedencia.setSugestao((short) 0);
        TomadorPrestadorRps tomador = new TomadorPrestadorRps();
        tomador.setPessoa(FixturesGestao.pessoaSalva("Cliente"));
        ClienteContSistemas cliente = new ClienteContSistemas();
        cliente.setCodigoCliente("CLI" + unico());
        cliente.setTomadorPrestadorRps(tomador);
        UsuarioClienteContSistemas usuarioCliente = new UsuarioClienteContSistemas();
        usuarioCliente.setClienteContSistemas(cliente);
        usuarioCliente.setPessoa(tecnico.getPessoa());
        save(procedencia, tomador, cliente, usuarioCliente);

        RelPessoaContato r = new RelPessoaContato();
        r.setAssunto("Relatório não abre");
        r.setNrProtocolo(service.findProximoNrProtocolo());
        // Left open, with an expected finish one day ahead and a scheduling of tecnico that is
        // itself open.
        r.setFinalizado((short) 0);
        r.setDataRelacionamento(new Date());
        r.setDataPrevFinalizacao(new Date(System.currentTimeMillis() + DIA));
        r.setProcedenciaSolicitacaoContato(procedencia);
        r.setClienteContSistemas(cliente);
        r.setUsuarioCliContSistemas(usuarioCliente);
        RelPessoaContatoLog agendamento = new RelPessoaContatoLog();
        agendamento.setUsuarioAgendamento(tecnico);
        agendamento.setDataAgendamento(new Date());
        agendamento.setFinalizado((short) 0);
        agendamento.setRelPessoaContato(r);
        r.getAgendamentos().add(agendamento);
        Long id = service.saveOrUpdate(r).getIdentificador();

        List<GenericMapValues<GenMapMuralAtend>> mural = service.getAtendimentosMural(ServiceRelPessoaContatoImpl.StatusAtendimento.TODOS_ABERTO,
                null, get(Usuario.class, tecnico.getIdentificador()), null, null, null, null, null, null);
        assertEquals(1, mural.size());
        // getList returns an untyped list, hence the cast; the first detail row carries the
        // request id and its rescheduling count, which is zero because the only scheduling was
        // never moved.
        GenericMapValues<GenMapMuralAtendDetail> linha = (GenericMapValues<GenMapMuralAtendDetail>) mural.get(0).getList(GenMapMuralAtend.ATENDIMENTOS_DETALHADOS).get(0);
        assertEquals(id, linha.getLong(GenMapMuralAtendDetail.ID_ATENDIMENTO));
        assertEquals(0L, linha.getLong(GenMapMuralAtendDetail.NR_REAGENDAMENTOS));
    }

    @Test
    void ticketOpensRequestWithArchivedFiles() throws Exception {
        Usuario usuario = FixturesGestao.usuario();
        ClienteContSistemas cliente = new ClienteContSistemas();
        cliente.setCodigoCliente("CLI" + unico());
        UsuarioClienteContSistemas usuarioCliente = new UsuarioClienteContSistemas();
        usuarioCliente.setClienteContSistemas(cliente);
        usuarioCliente.setPessoa(usuario.getPessoa());
        // The client's user is marked active in the client, and a TipoArquivamentoDoc with no
        // fields set is saved along with the client before any ticket is opened.
        usuarioCliente.setAtivoNoCliente((short) 1);
        save(new TipoArquivamentoDoc(), cliente, usuarioCliente);
        // The basic user is loaded and initialised inside a transaction so that novoTicket can use
        // it afterwards.
        UsuarioBasico basico = tx(() -> FixturesGestao.init(get(Usuario.class, usuario.getIdentificador()).getUsuarioBasico()));
        // The upload returns a key, and the ticket names its files by these keys rather than by
        // their bytes.
        String chave = serviceUpload.uploadFile("tela.txt", "Erro na tela".getBytes()).getChave();

        // The client is named by its code; the ticket and the request it opens share one protocol
        // number.
        TicketAtendTouch t = serviceTicket.novoTicket(null, "Não emite nota", List.of(chave), basico, cliente.getCodigoCliente());
        assertEquals(t.getNrProtocolo(), t.getRelPessoaContato().getNrProtocolo());
        ArquivamentoDocItens item = tx(() -> get(TicketAtendTouch.class, t.getIdentificador()).getArquivamentoDoc().getItensDoc().get(0));
        // The content of the first archived item, read back, equals the uploaded bytes "Erro na
        // tela".
        assertEquals("Erro na tela", new String(serviceItens.getFileContentData(item)));
    }
}
