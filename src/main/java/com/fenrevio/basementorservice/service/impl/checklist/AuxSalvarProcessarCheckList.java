/*
 * Saves a check list with its items and item photos, then builds CRM relationship records for each
 * item whose chosen option has gerarCRM equal to 1. doIt persists first through salvarCheckImages,
 * then walks the saved items. gerarCrm groups the items into one RelacionamentoPessoa per user and
 * sector pair, appending new ones to the list the check list returns from
 * getRelacionamentosGerados. Each item becomes a task in that relationship, and the relationship's
 * subject is rebuilt from all its tasks after every item.
 */
package com.fenrevio.basementorservice.service.impl.checklist;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.CheckList;
import com.fenrevio.basementor.model.vo.CheckListItem;
import com.fenrevio.basementor.model.vo.EmailEnviadoRelPessoa;
import com.fenrevio.basementor.model.vo.EmailPessoa;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.RelacionamentoPessoa;
import com.fenrevio.basementor.model.vo.RelacionamentoPessoaItem;
import com.fenrevio.basementor.model.vo.SetorUsuario;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorbinary.model.ArqFotosItemCheckList;
import com.fenrevio.basementorbinary.service.interfaces.ServiceBinaryArqFotosItemCheckList;
import com.fenrevio.basementorservice.dao.interfaces.DaoCheckList;
import com.fenrevio.basementorservice.dao.interfaces.DaoCheckListItem;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

class AuxSalvarProcessarCheckList {

    private ServiceBinaryArqFotosItemCheckList serviceBinaryArqFotos;
    private DaoCheckList daoCheckList;
    private DaoCheckListItem daoCheckListItem;

    /**
     * The class carries no Spring annotation, so its collaborators are fetched from
     * ConfApplicationContext when it is constructed.
     */
    public AuxSalvarProcessarCheckList() {
        this.serviceBinaryArqFotos = ConfApplicationContext.getBean(ServiceBinaryArqFotosItemCheckList.class);
        this.daoCheckList = ConfApplicationContext.getBean(DaoCheckList.class);
        this.daoCheckListItem = ConfApplicationContext.getBean(DaoCheckListItem.class);
    }

    @SuppressWarnings("unchecked")
    public CheckList doIt(CheckList checkList, HashMap<CheckListItem, List<ArqFotosItemCheckList>> imagens){

        //salva o checklist

        checkList = salvarCheckImages(checkList, imagens);

        // gerarCrm appends new relationships to this same list object, so nothing is set back on
        // the check list afterwards.
        List<RelacionamentoPessoa> rel = checkList.getRelacionamentosGerados();

        for (CheckListItem item : checkList.getItensCheckList()) {

            // Any other gerarCRM value, including 0, leaves the item without a task.
            if (item.getModeloCheckListItOpcao().getOpcaoCheckList().getGerarCRM() == 1) {

                gerarCrm(item, rel, checkList);

            }
        }

        return checkList;

    }

    /**
     * The user falls back from the option to the check list, but the sector comes only from the
     * option. A match needs both, so if either is null a new relationship is made for this item.
     * Example: two items whose options share user U and sector S become two tasks in one
     * relationship, while a third with no sector gets its own.
     */
    private void gerarCrm(CheckListItem item, List<RelacionamentoPessoa> saved, CheckList check) {
        Usuario user = item.getModeloCheckListItOpcao().getOpcaoCheckList().getUsuario();
        SetorUsuario set = item.getModeloCheckListItOpcao().getOpcaoCheckList().getSetorUsuario();
        RelacionamentoPessoa found = null;

        if (user == null) {
            //usa o usuario configurado no form da opcao, se nao vai o usuario no check list
            user = check.getUsuario();
        }

        if (user != null && set != null) {
            for (Iterator iterator = saved.iterator(); iterator.hasNext();) {
                RelacionamentoPessoa s = (RelacionamentoPessoa) iterator.next();

                if (user.equals(s.getUsuario()) && set.equals(s.getSetor())) { //acha o relacionamento pelo usuario e setor
                    found = s;
                    break;
                }
            }
        }

        if (found != null) {
            for (Iterator iterator = saved.iterator(); iterator.hasNext();) {
                RelacionamentoPessoa s = (RelacionamentoPessoa) iterator.next();

                if (s.getUsuario().equals(user) && s.getSetor().equals(set)) {
                    found = s;
                    break;
                }
            }
        }

        // The person comes from the rental contract's client when there is a contract; otherwise
        // it stays null and no emails are set.
        if (found == null) {

            Pessoa pes = null;
            //pega a pessoa acreditando que exista contrato.
            if (check.getOrigemCheckList().getContratoLocacao() != null) {
                pes = check.getOrigemCheckList().getContratoLocacao().getCliente().getPessoa();
            }

            found = new RelacionamentoPessoa();
            found.setAgendamento((short) 0);
            found.setCheckList(item.getCheckList());
            found.setClassificacaoMarketing(item.getModeloCheckListItOpcao().getOpcaoCheckList().getClassificacaoMarketing());
            found.setDataAgendamento(null);
            found.setDataCadastro(new Date());
            found.setDataRelacionamento(check.getDataHoraCheckList());

            if(pes!=null){
            	found.setEmailContato(getEmailPrincipal(pes));
            	found.setEmailsEnviados(getEmailsParaEnvio(pes, found));
            }

            found.setEmpresa(item.getCheckList().getEmpresa());
            found.setPessoa(pes);
            found.setPrioridadeMarketing(item.getModeloCheckListItOpcao().getOpcaoCheckList().getPrioridadeMarketing());
            found.setProcedenciaSolicitacao(item.getModeloCheckListItOpcao().getOpcaoCheckList().getProcedenciaSolicitacao());
            found.setSetor(set);
            found.setUsuario(user);
            found.setUsuarioAgendamento(user);

            saved.add(found);

        }
        //carrega a nova tarefa na lista
        updateItensRel(found, item);
        //atualiza o assunto para trabalhar com itens das tarefas.
        found.setAssunto(buildAssunto(found));
    }
    
    /**
     * A case-insensitive match with the complement's principal address wins even if that email is
     * inactive. Otherwise the first active email flagged 1 for relationship data is returned, or
     * null. Example: [a inactive, b active and flagged, c principal] returns c; with no principal
     * match it returns b.
     */
    private EmailPessoa getEmailPrincipal(Pessoa pes) {
    	String email = pes.getComplemento().getEmailPrincipal();
    	EmailPessoa first = null;
    	EmailPessoa found = null;
    	
		for (EmailPessoa e : pes.getComplemento().getEmails()) {
			
			// Once first is set, later qualifying emails do not replace it.
			if (first == null) {
				if(e.getAtivo() != null && e.getAtivo() == EnumConstantsMentorSimNao.SIM.value && e.getEnviarDadosRelacionamento() != null && e.getEnviarDadosRelacionamento() == 1){
				    first = e;					
				}
			}
			
			if (e.getEmail() != null) {
				if(e.getEmail().equalsIgnoreCase(email)){
				    found = e;
					break;
				}				
			}
		}
    	
    	return found!=null?found:first;
    }


    /**
     * Each active email flagged 1 becomes a sent-email row linked back to rel; the list is empty
     * when none qualify.
     */
    private List<EmailEnviadoRelPessoa> getEmailsParaEnvio(Pessoa pes, RelacionamentoPessoa rel) {
    	List<EmailEnviadoRelPessoa> aux = new ArrayList<EmailEnviadoRelPessoa>();
		for (EmailPessoa e : pes.getComplemento().getEmails()) {
			if(e.getAtivo() != null && e.getAtivo() == EnumConstantsMentorSimNao.SIM.value && e.getEnviarDadosRelacionamento() != null && e.getEnviarDadosRelacionamento() == 1){
				EmailEnviadoRelPessoa el = new EmailEnviadoRelPessoa();
				el.setEmail(e.getEmail());
				el.setRelacionamentoPessoa(rel);
				aux.add(el);
			}
		}
		return aux;
	}

	/**
	 * Each task text is followed by a newline, in list order; an empty task list yields an empty
	 * string.
	 */
	private String buildAssunto(RelacionamentoPessoa s) {
        StringBuilder sb = new StringBuilder();
        s.getItensTarefasRel().stream().forEach((item) -> {
            sb.append(item.getTarefa()).append("\n"); //descrição do item do check list.
        });

        return sb.toString();
    }

    /**
     * Items are matched with equals on the check list item. A new task copies the item's
     * observation and its model description, and only then is the relationship marked unsolved
     * (0).
     */
    private void updateItensRel(RelacionamentoPessoa s, CheckListItem item) {

        RelacionamentoPessoaItem itFound = null;
        for (RelacionamentoPessoaItem it : s.getItensTarefasRel()) {
            if (it.getCheckListItem().equals(item)) {
                itFound = it;
                break;
            }
        }

        if (itFound == null) {
            itFound = new RelacionamentoPessoaItem();
            itFound.setCheckListItem(item);
            itFound.setObservacao(item.getObservacao());
            itFound.setRelacionamentoPessoa(s);
            itFound.setTarefa(item.getModeloCheckListItem().getDescricao());
            s.setSolucionado((short) 0);
            s.getItensTarefasRel().add(itFound);
        }

    }

    /**
     * Photos are looked up with the unsaved item as key, so the lookup relies on that item's
     * equals and hashCode. Items missing from the map get no photos.
     */
    private CheckList salvarCheckImages(CheckList ch, HashMap<CheckListItem, List<ArqFotosItemCheckList>> imagens) {
        if (imagens == null) {
            imagens = new HashMap<>();
        }

        LinkedList<CheckListItem> aux = new LinkedList<>();

        for (CheckListItem it : ch.getItensCheckList()) {

            List<ArqFotosItemCheckList> data = imagens.get(it);
            data = (data == null) ? new ArrayList<>() : data;

            // The back-reference is cleared before each item save and restored on the saved copies
            // below, before the check list itself is saved.
            it.setCheckList(null);
            it = daoCheckListItem.saveOrUpdate(it);

            for (ArqFotosItemCheckList d : data) {
                // The identifier is read from the instance returned by saveOrUpdate, so photos are
                // saved only after their item.
                d.setIdItemCheckList(it.getIdentificador());
                serviceBinaryArqFotos.saveOrUpdate(d);
            }
            aux.add(it);

        }

        for (CheckListItem a : aux) {
            a.setCheckList(ch);
        }

        // The saved copies replace the original items, so callers see the instances the DAO
        // returned.
        ch.setItensCheckList(aux);
        return daoCheckList.saveOrUpdate(ch);
    }

}
