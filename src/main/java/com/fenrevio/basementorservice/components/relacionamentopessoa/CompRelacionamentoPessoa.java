/*
 * Groups checklist items into CRM relationship records, one record per pair of responsible user
 * and sector. The records live in a list that the caller passes in and shares across calls. For
 * each item, gerarCrm finds the record for that pair, or creates one from the checklist, its
 * origin person and the marketing settings of the selected option. updateItensRel then attaches
 * the item as a task line. The list is stored on the checklist after every call, so calling this
 * for each item with one list gathers items of equal user and sector into one record.
 */
package com.fenrevio.basementorservice.components.relacionamentopessoa;

import com.fenrevio.basementor.model.vo.CheckList;
import com.fenrevio.basementor.model.vo.CheckListItem;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.RelacionamentoPessoa;
import com.fenrevio.basementor.model.vo.RelacionamentoPessoaItem;
import com.fenrevio.basementor.model.vo.SetorUsuario;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.helpers.impl.relacionamentopessoa.HelperRelacionamentoPessoa;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CompRelacionamentoPessoa {

    @Autowired
    HelperRelacionamentoPessoa helperRelPessoa;

    /**
     * The user comes from the selected option and falls back to the checklist's user. The sector
     * comes only from the option. Both saved and check are changed, and item must carry an option
     * with an OpcaoCheckList.
     */
    public void gerarCrm(CheckListItem item, List<RelacionamentoPessoa> saved, CheckList check) {
        Usuario user = item.getModeloCheckListItOpcao().getOpcaoCheckList().getUsuario();
        SetorUsuario set = item.getModeloCheckListItOpcao().getOpcaoCheckList().getSetorUsuario();
        RelacionamentoPessoa found = null;

        if (user == null) {
            user = check.getUsuario();
        }

        // A match needs both user and sector. When either is null, no lookup happens and a new
        // record is always created, so such items never share a record.
        if (user != null && set != null) {
            for (RelacionamentoPessoa s : saved) {
                if (user.equals(s.getUsuario())
                        && set.equals(s.getSetor())) {
                    found = s;
                    break;
                }
            }
        }

        if (found != null) {
            for (RelacionamentoPessoa s : saved) {
                if (user.equals(s.getUsuario())
                        && set.equals(s.getSetor())
                ) {
                    found = s;
                    break;
                }
            }
        }

        if (found == null) {

            Pessoa pes = null;
            // A rental contract's client takes precedence over a person set directly on the
            // origin. With neither, the record gets no person and no e-mail fields.
            if (check.getOrigemCheckList().getContratoLocacao() != null) {
                pes = check.getOrigemCheckList().getContratoLocacao().getCliente().getPessoa();
            } else if (check.getOrigemCheckList().getPessoa() != null) {
                pes = check.getOrigemCheckList().getPessoa();
            }
            found = new RelacionamentoPessoa();
            found.setAgendamento((short) 0);
            found.setCheckList(item.getCheckList());
            found.setClassificacaoMarketing(item.getModeloCheckListItOpcao().getOpcaoCheckList().getClassificacaoMarketing());
            found.setDataCadastro(new Date());
            found.setDataRelacionamento(check.getDataHoraCheckList());
            if (pes != null) {
                found.setEmailContato(helperRelPessoa.getEmailPrincipal(pes));
                found.setEmailsEnviados(helperRelPessoa.getEmailsParaEnvio(pes, found));
            }

            found.setEmpresa(item.getCheckList().getEmpresa());

            found.setPessoa(pes);
            found.setPrioridadeMarketing(item.getModeloCheckListItOpcao().getOpcaoCheckList().getPrioridadeMarketing());
            found.setProcedenciaSolicitacao(item.getModeloCheckListItOpcao().getOpcaoCheckList().getProcedenciaSolicitacao());
            found.setSetor(set);
            found.setUsuario(user);
            found.setUsuarioAgendamento(user);
            found.setCheckList(check);
            // Adding the record to saved lets later calls with the same user and sector find it.
            saved.add(found);
        }

        check.setRelacionamentosGerados(saved);

        // The subject is rebuilt on every call, for found and new records alike, after the item
        // line is attached.
        updateItensRel(found, item);
        found.setAssunto(helperRelPessoa.buildAssunto(found));

    }

    /**
     * Adds a task line for the item unless one already points to an equal CheckListItem, so
     * repeated calls for the same item don't duplicate lines. found.getItensTarefasRel() must not
     * be null.
     */
    private void updateItensRel(RelacionamentoPessoa found, CheckListItem item) {

        RelacionamentoPessoaItem itFound = null;

        for (RelacionamentoPessoaItem it : found.getItensTarefasRel()) {
            if (it.getCheckListItem().equals(item)) {
                itFound = it;
                break;
            }
        }

        if (itFound == null) {
            itFound = new RelacionamentoPessoaItem();
            itFound.setCheckListItem(item);
            itFound.setObservacao(item.getObservacao());
            itFound.setRelacionamentoPessoa(found);
            itFound.setTarefa(item.getModeloCheckListItem().getDescricao());

            // A new task line marks the whole record as unsolved again.
            found.setSolucionado((short) 0);
            found.getItensTarefasRel().add(itFound);
        }

    }

}
