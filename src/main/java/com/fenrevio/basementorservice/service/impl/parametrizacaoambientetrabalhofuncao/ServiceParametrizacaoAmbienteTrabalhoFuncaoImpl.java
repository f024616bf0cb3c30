/*
 * Manages ParametrizacaoAmbienteTrabalhoFuncao records, each of which owns six child lists:
 * AmbTrab, Funcao, Ativid, FatRisco, EquipIn and Medico. The beforeSave override walks all six
 * lists and sets each child's parent reference to the record passed in. Each of the six factory
 * methods creates one new child of the matching type that holds only the given reference entity.
 * Callers can therefore build children, add them to the right list, and rely on the hook to fill
 * in the parent link. The service keeps no state beyond the DAO handed to the base class.
 */
package com.fenrevio.basementorservice.service.impl.parametrizacaoambientetrabalhofuncao;

import com.fenrevio.basementor.model.vo.EsocAmbienteTrabalho;
import com.fenrevio.basementor.model.vo.EsocAtividadesPerigosasInsalubresEspeciais;
import com.fenrevio.basementor.model.vo.EsocCadastroEquipamentoIndividualEpi;
import com.fenrevio.basementor.model.vo.EsocCadastroMedicoResponsavel;
import com.fenrevio.basementor.model.vo.EsocFatoresRiscosMeioAmbTrab;
import com.fenrevio.basementor.model.vo.Funcao;
import com.fenrevio.basementor.model.vo.ParametrizacaoAmbienteTrabalhoFuncao;
import com.fenrevio.basementor.model.vo.ParametrizacaoAmbienteTrabalhoFuncaoAmbTrab;
import com.fenrevio.basementor.model.vo.ParametrizacaoAmbienteTrabalhoFuncaoAtivid;
import com.fenrevio.basementor.model.vo.ParametrizacaoAmbienteTrabalhoFuncaoEquipIn;
import com.fenrevio.basementor.model.vo.ParametrizacaoAmbienteTrabalhoFuncaoFatRisco;
import com.fenrevio.basementor.model.vo.ParametrizacaoAmbienteTrabalhoFuncaoFuncao;
import com.fenrevio.basementor.model.vo.ParametrizacaoAmbienteTrabalhoFuncaoMedico;
import com.fenrevio.basementorservice.dao.impl.DaoParametrizacaoAmbienteTrabalhoFuncaoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceParametrizacaoAmbienteTrabalhoFuncaoImpl extends ServiceGenericEntityImpl<ParametrizacaoAmbienteTrabalhoFuncao,
        Long, DaoParametrizacaoAmbienteTrabalhoFuncaoImpl> {

    @Autowired
    public ServiceParametrizacaoAmbienteTrabalhoFuncaoImpl(DaoParametrizacaoAmbienteTrabalhoFuncaoImpl dao) {
        super(dao);
    }

    @Override
    public ParametrizacaoAmbienteTrabalhoFuncao beforeSave(ParametrizacaoAmbienteTrabalhoFuncao p) {
		p.getParametrizacaoAmbienteTrabalhoFuncaoAmbTrab().forEach(i -> i.setParametrizacaoAmbienteTrabalhoFuncao(p));
		p.getParametrizacaoAmbienteTrabalhoFuncaoFuncao().forEach(i -> i.setParametrizacaoAmbienteTrabalhoFuncao(p));
		p.getParametrizacaoAmbienteTrabalhoFuncaoAtivid().forEach(i -> i.setParametrizacaoAmbienteTrabalhoFuncao(p));
		p.getParametrizacaoAmbienteTrabalhoFuncaoFatRisco().forEach(i -> i.setParametrizacaoAmbienteTrabalhoFuncao(p));
		p.getParametrizacaoAmbienteTrabalhoFuncaoEquipIn().forEach(i -> i.setParametrizacaoAmbienteTrabalhoFuncao(p));
		p.getParametrizacaoAmbienteTrabalhoFuncaoMedico().forEach(i -> i.setParametrizacaoAmbienteTrabalhoFuncao(p));
		return p;
    }

	/**
	 * Returns a fresh child holding only the work environment. Its parent stays null until the
	 * child sits in a record's list when beforeSave runs.
	 */
	public ParametrizacaoAmbienteTrabalhoFuncaoAmbTrab newEsocAmbienteTrabalho(EsocAmbienteTrabalho esocAmbienteTrabalho) {
		ParametrizacaoAmbienteTrabalhoFuncaoAmbTrab p = new ParametrizacaoAmbienteTrabalhoFuncaoAmbTrab();
		p.setEsocAmbienteTrabalho(esocAmbienteTrabalho);
		return p;
	}

	/**
	 * Same pattern as the other factories: the child holds only the given Funcao, and its parent
	 * is set later by beforeSave.
	 */
	public ParametrizacaoAmbienteTrabalhoFuncaoFuncao newFuncao(Funcao funcao) {
		ParametrizacaoAmbienteTrabalhoFuncaoFuncao p = new ParametrizacaoAmbienteTrabalhoFuncaoFuncao();
		p.setFuncao(funcao);
		return p;
	}

	/**
	 * Wraps the activity in a new Ativid child with no parent; beforeSave supplies the parent once
	 * the child is added to the record's list.
	 */
	public ParametrizacaoAmbienteTrabalhoFuncaoAtivid newEsocAtividadesPerigosasInsalubresEspeciais(EsocAtividadesPerigosasInsalubresEspeciais esocAtividadesPerigosasInsalubresEspeciais) {
		ParametrizacaoAmbienteTrabalhoFuncaoAtivid p = new ParametrizacaoAmbienteTrabalhoFuncaoAtivid();
		p.setEsocAtividadesPerigosasInsalubresEspeciais(esocAtividadesPerigosasInsalubresEspeciais);
		return p;
	}

	/**
	 * Wraps the risk factor in a new FatRisco child. Its parent reference is left unset here.
	 */
	public ParametrizacaoAmbienteTrabalhoFuncaoFatRisco newEsocFatoresRiscosMeioAmbTrab(EsocFatoresRiscosMeioAmbTrab esocFatoresRiscosMeioAmbTrab) {
		ParametrizacaoAmbienteTrabalhoFuncaoFatRisco p = new ParametrizacaoAmbienteTrabalhoFuncaoFatRisco();
		p.setEsocFatoresRiscosMeioAmbTrab(esocFatoresRiscosMeioAmbTrab);
		return p;
	}

	/**
	 * Wraps the EPI entry in a new EquipIn child. Its parent is assigned by beforeSave, not here.
	 */
	public ParametrizacaoAmbienteTrabalhoFuncaoEquipIn newEsocCadastroEquipamentoIndividualEpi(EsocCadastroEquipamentoIndividualEpi esocCadastroEquipamentoIndividualEpi) {
		ParametrizacaoAmbienteTrabalhoFuncaoEquipIn p = new ParametrizacaoAmbienteTrabalhoFuncaoEquipIn();
		p.setEsocCadastroEquipamentoIndividualEpi(esocCadastroEquipamentoIndividualEpi);
		return p;
	}

	/**
	 * Wraps the physician in a new Medico child. Like the other factories, it neither saves the
	 * child nor links it to a parent.
	 */
	public ParametrizacaoAmbienteTrabalhoFuncaoMedico newEsocCadastroMedicoResponsavel(EsocCadastroMedicoResponsavel esocCadastroMedicoResponsavel) {
		ParametrizacaoAmbienteTrabalhoFuncaoMedico p = new ParametrizacaoAmbienteTrabalhoFuncaoMedico();
		p.setEsocCadastroMedicoResponsavel(esocCadastroMedicoResponsavel);
		return p;
	}
}
