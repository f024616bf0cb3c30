/*
 * Creates support tickets for a client user and passes two ticket queries straight to the DAO.
 * novoTicket resolves the client by code and the user inside that client. It then fills a new
 * ticket with the time, the user's active emails, an optional node, the next protocol number and
 * the client's last update version. Next it saves a contact record built from that ticket,
 * attaches the given files to it, saves the ticket and links the two objects both ways. The order
 * matters because the archive description reads the protocol number and the archive entry needs
 * the saved contact record's identifier.
 */
package com.fenrevio.basementorservice.service.impl.ticketatendtouch;

import com.fenrevio.basementor.model.vo.ArquivamentoDoc;
import com.fenrevio.basementor.model.vo.ClienteContSistemas;
import com.fenrevio.basementor.model.vo.LogAtualizacaoVersaoCli;
import com.fenrevio.basementor.model.vo.Nodo;
import com.fenrevio.basementor.model.vo.RelPessoaContato;
import com.fenrevio.basementor.model.vo.TicketAtendTouch;
import com.fenrevio.basementor.model.vo.UsuarioBasico;
import com.fenrevio.basementor.model.vo.UsuarioClienteContSistemas;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorservice.components.relpessoacontato.CompRelPessoaContato;
import com.fenrevio.basementorservice.dao.impl.DaoTicketAtendTouchImpl;
import com.fenrevio.basementorservice.helpers.impl.pessoa.HelperPessoa;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.arquivamentodoc.ServiceArquivamentoDocImpl;
import com.fenrevio.basementorservice.service.impl.clientecontsistemas.ServiceClienteContSistemasImpl;
import com.fenrevio.basementorservice.service.impl.logatualizacaoversaocli.ServiceLogAtualizacaoVersaoCliImpl;
import com.fenrevio.basementorservice.service.impl.nodo.ServiceNodoImpl;
import com.fenrevio.basementorservice.service.impl.relpessoacontato.ServiceRelPessoaContatoImpl;
import com.fenrevio.basementorservice.service.impl.usuarioclientecontsistemas.ServiceUsuarioClienteContSistemasImpl;
import com.fenrevio.basementorservice.service.impl.versaomentor.ServiceVersaoMentorImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceTicketAtendTouch;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class ServiceTicketAtendTouchImpl extends ServiceGenericEntityImpl< TicketAtendTouch, Long, DaoTicketAtendTouchImpl>
        implements ServiceTicketAtendTouch {

    /**
     * Collaborators are assigned only in the constructor and never reassigned; every one of them
     * is used by novoTicket.
     */
    ServiceNodoImpl serviceNodoImpl;
    ServiceUsuarioClienteContSistemasImpl serviceUsuarioCli;
    ServiceClienteContSistemasImpl serviceCli;
    ServiceRelPessoaContatoImpl serviceRel;
    ServiceArquivamentoDocImpl serviceArquivamento;
    ServiceLogAtualizacaoVersaoCliImpl serviceLogAtualizacao;

    CompRelPessoaContato compRelPessoa;
    HelperPessoa helperPessoa;

    public ServiceTicketAtendTouchImpl(DaoTicketAtendTouchImpl genericDao,
                                       ServiceNodoImpl serviceNodoImpl,
                                       ServiceUsuarioClienteContSistemasImpl serviceUsuarioCli,
                                       ServiceClienteContSistemasImpl serviceCli,
                                       ServiceRelPessoaContatoImpl serviceRel,
                                       HelperPessoa helperPessoa,
                                       ServiceArquivamentoDocImpl serviceArquivamento,
                                       ServiceLogAtualizacaoVersaoCliImpl serviceLogAtualizacao,
                                       ServiceVersaoMentorImpl serviceVersao,
                                       CompRelPessoaContato compRelPessoa) {
        // The DAO goes to the generic base class; the collaborators novoTicket uses are kept in
        // fields.
        super(genericDao);
        this.serviceNodoImpl = serviceNodoImpl;
        this.serviceUsuarioCli = serviceUsuarioCli;
        this.serviceCli = serviceCli;
        this.serviceRel = serviceRel;
        this.helperPessoa = helperPessoa;
        this.serviceArquivamento = serviceArquivamento;
        this.serviceLogAtualizacao = serviceLogAtualizacao;
        this.compRelPessoa = compRelPessoa;
    }


    @Override
    public TicketAtendTouch getTicket(Long localID, UsuarioClienteContSistemas userCli) {
        // The DAO loads the ticket by its local id, limited to the given client user.
        return getGenericDao().getTicket(localID, userCli);
    }

    @Override
    public List<Map<String, Object>> getTicketsSemAtend(UsuarioClienteContSistemas user) {
        // Delegates to the one-argument getTicket overload, which returns rows as maps keyed by
        // String rather than ticket entities.
        return getGenericDao().getTicket(user);
    }

    public TicketAtendTouch novoTicket(Long nodoIdentificador,
                                       String observacao,
                                       List<String> chavesArquivosAnexos,
                                       UsuarioBasico usuario,
                                       String codigoCliente) throws ExceptionBase {
        // The user must belong to the client found by code; if either lookup throws, nothing has
        // been built or saved yet.
        ClienteContSistemas cliente = serviceCli.getByCodigoClienteOrThrow(codigoCliente);
        UsuarioClienteContSistemas usu = serviceUsuarioCli.getByPessoaOrThrow(cliente, usuario.getPessoa());
        TicketAtendTouch t = new TicketAtendTouch();
        t.setDataCadastro(new Date());
        // The ticket's email is the person's active emails joined into one string by the person
        // helper.
        t.setEmail(helperPessoa.build(usu.getPessoa()).getEmailsAtivosStr());
        t.setObservacao(observacao);
        // The node is optional: it is looked up only when the id has data, otherwise the ticket
        // keeps no node.
        if (TMethods.isWithData(nodoIdentificador)) {
            Nodo found = serviceNodoImpl.get(nodoIdentificador);
            t.setNodo(found);
        }
        t.setUsuario(usu);
        // The protocol number comes from the contact-record service and is set before the contact
        // record and the archive description below are built from the ticket.
        t.setNrProtocolo(serviceRel.findProximoNrProtocolo());
        LogAtualizacaoVersaoCli log = serviceLogAtualizacao.getUltimaAtualizacao(cliente);
        // Without an update log for this client, codigoVersao stays unset.
        if (log != null) {
            t.setCodigoVersao(String.valueOf(log.getCodigoVersao()));
        }
        // The contact record is built from the filled ticket and saved first so that its
        // identifier exists for the archive entry.
        RelPessoaContato rel = compRelPessoa.getNewAtendimento(t);
        rel = serviceRel.saveOrUpdate(rel);
        String descricao = getMessage("M.ERP.0694.001", t.getNrProtocolo());
        // Archived files are keyed by the record's simple class name and id, with the attachment
        // keys passed through; the description carries the protocol number.
        ArquivamentoDoc arquiva =
            serviceArquivamento.saveUpdateArquivamentoitens(descricao, rel.getClass().getSimpleName(), rel.getIdentificador(), null, chavesArquivosAnexos);
        t.setArquivamentoDoc(arquiva);
        // The ticket is saved after its archive is attached, and the saved instance replaces t.
        // The two-way link below is set only on the in-memory objects after both saves, and this
        // method does not save it again.
        t = saveOrUpdate(t);
        rel.setTicketAtendTouch(t);
        t.setRelPessoaContato(rel);
        return t;
    }


}
