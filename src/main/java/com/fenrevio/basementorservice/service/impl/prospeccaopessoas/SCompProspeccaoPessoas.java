/*
 * Helpers for prospection events that build person relationship records. One copies filled-in
 * technical sheet items into a relationship's additional information items. The other returns the
 * event's existing relationship, or builds a new one when creation is requested. A new one is
 * filled from the event's commercial phase, person, user and dates, with the active e-mails to
 * notify and one open scheduling log entry. Dependencies arrive through the Lombok-generated
 * constructor, and nothing here saves the records.
 */
package com.fenrevio.basementorservice.service.impl.prospeccaopessoas;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.prioridademarketing.EnumConstPrioridadeMarketing;
import com.fenrevio.basementor.model.vo.EmailEnviadoRelPessoa;
import com.fenrevio.basementor.model.vo.ItemInfAdicionalItemRelPes;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.ProspPessoasModFichaTec;
import com.fenrevio.basementor.model.vo.ProspeccaoPessoasEvt;
import com.fenrevio.basementor.model.vo.RelacionamentoPessoa;
import com.fenrevio.basementor.model.vo.RelacionamentoPessoaLog;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.pessoa.ServiceEmailPessoaImpl;
import com.fenrevio.basementorservice.service.impl.prioridademarketing.ServicePrioridadeMarketingImpl;
import com.fenrevio.basementorservice.service.impl.relacionamentopessoa.ServiceRelacionamentoPessoaImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class SCompProspeccaoPessoas extends ServiceGenericImpl {

    /**
     * These three fields are set by the all-arguments constructor that Lombok generates, which
     * Spring uses for injection.
     */
    ServiceEmailPessoaImpl serviceEmailPessoaImpl;
    ServicePrioridadeMarketingImpl servicePrioridadeMarketingImpl;
    ServiceRelacionamentoPessoaImpl serviceRelacionamentoPessoaImpl;

    /**
     * Replaces the relationship's additional information list with one item per sheet item,
     * skipping sheets whose item list fails isWithData. For example, sheets with 2, 0 and 3 items
     * yield 5 items, in sheet order.
     */
    public void criaItensInfAdProspPessoas(RelacionamentoPessoa relPessoa, List<ProspPessoasModFichaTec> prospPessoasModFichaTec) {
        List<ItemInfAdicionalItemRelPes> itensInfAd = prospPessoasModFichaTec.stream()
                .filter(prospModFicha -> isWithData(prospModFicha.getItensModFichaTecnica()))
                .flatMap(i -> i.getItensModFichaTecnica().stream()
                        .map(itenModFicha -> {
                            // Each item copies the key, value, mandatory flag, template item and
                            // selected default from the sheet item, and points to relPessoa.
                            ItemInfAdicionalItemRelPes item = new ItemInfAdicionalItemRelPes();
                            item.setRelacionamentoPessoa(relPessoa);
                            item.setValor(itenModFicha.getValor());
                            item.setChave(itenModFicha.getChave());
                            item.setValorObrigatorio(itenModFicha.getValorObrigatorio());
                            item.setItensModeloFichaTecnica(itenModFicha.getItensModeloFichaTecnica());
                            item.setVlrPadraoSelecionado(itenModFicha.getVlrPadraoSelecionado());
                            return item;
                        })).collect(Collectors.toList());

        relPessoa.setItensInfAdicional(itensInfAd);
    }

    /**
     * Returns null when the event has no commercial phase or no person. Otherwise it returns the
     * event's own relationship when one exists, or builds a new one only when criarRelacionamento
     * is SIM; in any other case it returns the event's relationship, which is null.
     */
    public RelacionamentoPessoa criarRelacionamentoPessoa(ProspeccaoPessoasEvt vo) {
        if (isNull(vo.getFaseComercial())) {
            return null;
        }
        if (isNull(vo.getPessoaEvento())) {
            return null;
        }
        RelacionamentoPessoa rel = vo.getRelacionamentoPessoa();
        if (isNull(rel)
                && isNotNull(vo.getCriarRelacionamento())
                && isEquals(vo.getCriarRelacionamento(), EnumConstantsMentorSimNao.SIM.getValue())) {
            rel = new RelacionamentoPessoa();
            // The subject message receives the phase description and the observation, with an
            // empty string used when the observation has no data.
            rel.setAssunto(
                    MessagesBaseMentor.getMsg("M.ERP.1117.001", new Object[]{vo.getFaseComercial().getDescricao(),
                            isStrWithData(vo.getObservacao()) ? vo.getObservacao() : ""}));
            rel.setClassificacaoMarketing(vo.getFaseComercial().getClassificacaoMarketing());
            rel.setDataCadastro(new Date());
            rel.setDataRelacionamento(vo.getDataEvento());
            // The contact e-mail is looked up by the event person's identifier, separately from
            // the notification list below.
            rel.setEmailContato(serviceEmailPessoaImpl.findFirstEmailPessoaByPessoa(vo.getPessoaEvento().getIdentificador()));
            rel.setEmpresa(vo.getProspeccaoPessoas().getEmpresa());
            rel.setOrigemRel(MessagesBaseMentor.getMsg("M.ERP.1117.001"));
            rel.setEmailsEnviados(getEmailsAtivosEnviarRel(vo.getPessoaEvento()));
            rel.setPessoa(vo.getPessoaEvento());
            rel.setPrioridadeMarketing(servicePrioridadeMarketingImpl.get(EnumConstPrioridadeMarketing.ALTA.getEnumId()));
            rel.setProcedenciaSolicitacao(vo.getFaseComercial().getProcedenciaSolicitacao());
            rel.setSetor(vo.getUsuario().getSetorUsuario());
            rel.setUsuario(vo.getUsuario());
            rel.setNrProtocolo(serviceRelacionamentoPessoaImpl.findNrProtocolo());
            // This replaces the user's sector set a few lines above, so the relationship keeps the
            // commercial phase's sector.
            rel.setSetor(vo.getFaseComercial().getSetorUsuario());
            rel.setUsuarioAgendamento(vo.getUsuario());
            // Builds the scheduling log entries, each linked back to rel.
            rel.setAgendamentos(criarRelacionamentoPessoaLog(vo, rel));
        }
        return rel;
    }

    /**
     * Keeps only e-mails flagged SIM for both active and send-relationship-data, and wraps each
     * address in a new EmailEnviadoRelPessoa. The person must have a complemento, or this throws a
     * NullPointerException.
     */
    private List<EmailEnviadoRelPessoa> getEmailsAtivosEnviarRel(Pessoa pessoa) {
        return pessoa.getComplemento().getEmails().stream()
                .filter(emails -> isEquals(emails.getAtivo(), EnumConstantsMentorSimNao.SIM.getValue())
                        && isEquals(emails.getEnviarDadosRelacionamento(), EnumConstantsMentorSimNao.SIM.getValue()))
                .map(i -> {
                    EmailEnviadoRelPessoa em = new EmailEnviadoRelPessoa();
                    em.setEmail(i.getEmail());
                    return em;
                }).collect(Collectors.toList());
    }

    /**
     * Builds one open log entry (finalizado NAO) whose scheduled and initial dates both equal the
     * event's scheduling date, with the event user as both owner and scheduler, wrapped in a list
     * by ToolMethods.toList.
     */
    private List<RelacionamentoPessoaLog> criarRelacionamentoPessoaLog(ProspeccaoPessoasEvt vo, RelacionamentoPessoa rel) {

        RelacionamentoPessoaLog relacionamentoPessoaLog = new RelacionamentoPessoaLog();
        relacionamentoPessoaLog.setDataAgendamento(vo.getDataAgendamento());
        relacionamentoPessoaLog.setDataInicial(vo.getDataAgendamento());
        relacionamentoPessoaLog.setFinalizado(EnumConstantsMentorSimNao.NAO.getValue());
        relacionamentoPessoaLog.setRelacionamentoPessoa(rel);
        relacionamentoPessoaLog.setUsuario(vo.getUsuario());
        relacionamentoPessoaLog.setUsuarioAgendamento(vo.getUsuario());

        return ToolMethods.toList(relacionamentoPessoaLog);
    }
}
