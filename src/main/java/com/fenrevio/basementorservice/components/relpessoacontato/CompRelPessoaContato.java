/*
 * Keeps the status of support contact records in step with their state, and turns support tickets
 * into new contact records. avaliaDefineStatus derives the status from the finished flag and the
 * service rating. getNewAtendimento reuses the record already linked to a ticket, or builds one
 * from the ticket's data, looking up the version and marketing priority through the injected
 * services.
 */
package com.fenrevio.basementorservice.components.relpessoacontato;

import com.fenrevio.basementor.constants.enums.prioridademarketing.EnumConstPrioridadeMarketing;
import com.fenrevio.basementor.constants.enums.relpessoacontato.EnumConstRelPessoaContStatus;
import com.fenrevio.basementor.model.vo.RelPessoaContato;
import com.fenrevio.basementor.model.vo.TicketAtendTouch;
import com.fenrevio.basementorservice.service.impl.prioridademarketing.ServicePrioridadeMarketingImpl;
import com.fenrevio.basementorservice.service.impl.versaomentor.ServiceVersaoMentorImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.TString;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CompRelPessoaContato {

    @Autowired
    ServiceVersaoMentorImpl serviceVersao;

    @Autowired
    ServicePrioridadeMarketingImpl servicePrioridade;


    /**
     * Finished equal to 0 gives open. Any other value gives closed: definitively when a rating
     * exists, awaiting a rating otherwise. Example: finished 1 with no rating yields
     * FECHADO_AGUARDANDO_NOTA.
     */
    public void avaliaDefineStatus(RelPessoaContato rel) {
        if (ToolMethods.isEquals((short) 0, rel.getFinalizado())) {
            rel.setStatus(EnumConstRelPessoaContStatus.ABERTO_ATEND_TOUCH.getValue());
        } else {
            if (rel.getNotaAtendimento() != null) {
                rel.setStatus(EnumConstRelPessoaContStatus.FECHADO_DEFINITIVAMENTE.getValue());
            } else {
                rel.setStatus(EnumConstRelPessoaContStatus.FECHADO_AGUARDANDO_NOTA.getValue());
            }
        }
    }


    /**
     * A ticket that already has a record returns it untouched, so none of the fields below are
     * refreshed. The new record is neither linked back to the ticket nor stored here.
     * t.getUsuario() must not be null.
     */
    public RelPessoaContato getNewAtendimento(TicketAtendTouch t) {
        if (t.getRelPessoaContato() != null) {
            return t.getRelPessoaContato();
        }
        RelPessoaContato rel = new RelPessoaContato();
        rel.setAssunto(t.getObservacao());
        rel.setClienteContSistemas(t.getUsuario().getClienteContSistemas());
        rel.setDataCadastro(new Date());
        rel.setDataRelacionamento(new Date());
        rel.setEmails(t.getEmail());
        rel.setNodo(t.getNodo());
        rel.setStatus(EnumConstRelPessoaContStatus.ABERTO_ATEND_TOUCH_TICKET.getValue());
        rel.setUsuarioCliContSistemas(t.getUsuario());
        rel.setNrProtocolo(t.getNrProtocolo());
        // The version is looked up only when the code parses as a long; otherwise it stays unset.
        if (TString.isALongNumber(t.getCodigoVersao())) {
            rel.setVersaoAtual(serviceVersao.getByCodigo(Long.valueOf(t.getCodigoVersao())));
        }
        rel.setArquivamentoDoc(t.getArquivamentoDoc());

        // Clients in the implantation process get urgent priority; for others this method leaves
        // the priority unset.
        if (rel.getClienteContSistemas() != null
                && ToolMethods.isAffirmative(rel.getClienteContSistemas().getProcessoImplantacao())) {
            rel.setPrioridadeAtendimento(servicePrioridade.get(EnumConstPrioridadeMarketing.URGENTE.getEnumId()));
        }

        return rel;
    }
}
