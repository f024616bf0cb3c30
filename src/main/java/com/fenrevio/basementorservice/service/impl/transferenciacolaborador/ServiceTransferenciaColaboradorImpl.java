/*
 * Spring service for employee transfers between companies, covering saving, eSocial pre-events and
 * undoing a transfer. Before a save, the transfer's new company, registration number,
 * establishment and tax allotment are copied onto the employee, and its pre-events get a
 * back-reference. buildEsocEventos creates four pre-events once per transfer: a 2299 termination
 * and a 2200 admission, each in test and production. deleteTransferenciaColaborador reverses the
 * employee changes, deletes the transfer and saves the employee.
 */
package com.fenrevio.basementorservice.service.impl.transferenciacolaborador;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.esocial.EnumConstEventoProducao;
import com.fenrevio.basementor.constants.enums.esocial.EnumConstRegistroESocial;
import com.fenrevio.basementor.constants.enums.esocial.EnumConstTipoEventoESocial;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.MovimentoFolha;
import com.fenrevio.basementor.model.vo.TransferenciaColaborador;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.esocial.ExceptionEsocial;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.dao.impl.DaoTransferenciaColaboradorImpl;
import com.fenrevio.basementorservice.helpers.impl.esocpreevento.HelperEsocPreEvento;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.colaborador.ServiceColaboradorImpl;
import com.fenrevio.basementorservice.service.impl.esocpreevento.ServiceEsocPreEventoImpl;
import com.fenrevio.basementorservice.service.impl.movimentofolha.ServiceMovimentoFolhaImpl;
import com.fenrevio.touchvomodel.vo.transferenciacolaborador.web.DTOTransferenciaColaborador;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTransferenciaColaboradorImpl extends ServiceGenericEntityImpl<TransferenciaColaborador, Long, DaoTransferenciaColaboradorImpl> {

    /**
     * Collaborators are field-injected; only the DAO comes through the constructor.
     */
    @Autowired private ServiceColaboradorImpl 			serviceColaborador;
    @Autowired private ServiceMovimentoFolhaImpl 		serviceMovimentoFolha;
    @Autowired private ServiceEsocPreEventoImpl 		serviceEsocPreEvento;
    @Autowired private HelperEsocPreEvento 				helperEsocPreEvento;

	@Autowired
	public ServiceTransferenciaColaboradorImpl(DaoTransferenciaColaboradorImpl dao) {
        super(dao);
    }

	/**
	 * Overrides the base hook without calling it and returns the same mutated instance.
	 */
	@Override
	public TransferenciaColaborador beforeSave(TransferenciaColaborador vo) {
		if ( isWithData( vo.getPreEventosEsocial() ) ) {
			vo.getPreEventosEsocial().forEach(i -> i.setTransferenciaColaborador(vo));
		}
		if(isNotNull(vo.getColaborador())){
			// The employee's company is replaced even when the new company is null; only the
			// registration number change below is guarded by it.
			vo.getColaborador().setEmpresa(vo.getEmpresaNova());
			vo.getColaborador().setDataTransferencia(vo.getDataTransferencia());
			if(isNotNull(vo.getEmpresaNova())){
				vo.getColaborador().setNumeroRegistro(vo.getNovaMatricula());
			}
			vo.getColaborador().setEstabelecimento(vo.getEstabelecimento());
			vo.getColaborador().setLotacaoTributaria(vo.getLotacaoTributaria());
			// The eSocial registration follows the new number only when the move crosses company
			// groups; within the same group it is kept.
			if(isNotNull(vo.getEmpresaNova()) && !isEquals(vo.getEmpresaNova().getGrupoEmpresa(), vo.getEmpresa().getGrupoEmpresa())) {
				vo.getColaborador().setNumeroRegistroESocial(vo.getColaborador().getNumeroRegistro());
			}
		}
		return vo;
	}

	public List<DTOTransferenciaColaborador> getTransferenciaColaboradorPorColaborador(Long idColaborador){
        return buildToDTOGeneric(getGenericDao().getTransferenciaColaboradorPorColaborador(idColaborador), DTOTransferenciaColaborador.class);
    }

	/**
	 * dataFinal is epoch milliseconds; null is passed on as a null date.
	 */
	public Boolean existeFolhaEmAberto(Long colaborador, Long empresa, Long dataFinal) {
		List<MovimentoFolha> movs = serviceMovimentoFolha.findFolhaAbertaColaborador(colaborador, empresa, dataFinal != null ? new Date(dataFinal) : null );
		return isWithData(movs);
	}

	/**
	 * Reloads first so pre-events already stored are seen; they are generated only when none
	 * exist, so repeated calls add no duplicates.
	 */
	public void buildEsocEventos(TransferenciaColaborador vo, Usuario usuario, Empresa empresa) throws ExceptionEsocial {
		reload(vo);
		if ( !isWithData( vo.getPreEventosEsocial() )) {
			vo.setPreEventosEsocial(new ArrayList<>());
			// Order of creation: termination (2299) in test, then production, followed by
			// admission (2200) in test, then production.
			vo.getPreEventosEsocial().add( helperEsocPreEvento.getEvento(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO_TESTE, EnumConstantsMentorSimNao.NAO.getValue(), EnumConstTipoEventoESocial.DESLIGAMENTO, EnumConstRegistroESocial.REGISTRO_2299) );
			vo.getPreEventosEsocial().add( helperEsocPreEvento.getEvento(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO, EnumConstantsMentorSimNao.NAO.getValue(), EnumConstTipoEventoESocial.DESLIGAMENTO, EnumConstRegistroESocial.REGISTRO_2299) );
			vo.getPreEventosEsocial().add( helperEsocPreEvento.getEvento(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO_TESTE, EnumConstantsMentorSimNao.NAO.getValue(), EnumConstTipoEventoESocial.CADASTRAMENTO_INICIAL_VINC_ADMISSAO_INGRESSO_TRAB, EnumConstRegistroESocial.REGISTRO_2200) );
			vo.getPreEventosEsocial().add( helperEsocPreEvento.getEvento(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO, EnumConstantsMentorSimNao.NAO.getValue(), EnumConstTipoEventoESocial.CADASTRAMENTO_INICIAL_VINC_ADMISSAO_INGRESSO_TRAB, EnumConstRegistroESocial.REGISTRO_2200) );
			serviceEsocPreEvento.saveOrUpdate( vo.getPreEventosEsocial() );
		}
	}

	/**
	 * Reverses the employee changes made in beforeSave: previous company and registration restored
	 * and transfer date cleared.
	 */
	public void deleteTransferenciaColaborador(Long identificador) throws ExceptionObjNotFound {
		TransferenciaColaborador vo = getOrThrow(identificador);
		if(isNotNull(vo)){
			Colaborador c = vo.getColaborador();
			c.setEmpresa(vo.getEmpresa());
			c.setNumeroRegistro(vo.getMatriculaAnterior());
			// Same cross-group condition as in beforeSave, so the eSocial registration is restored
			// only when it had been changed.
			if(isNotNull(vo.getEmpresaNova()) && !isEquals(vo.getEmpresa().getGrupoEmpresa(), vo.getEmpresaNova().getGrupoEmpresa())) {
				c.setNumeroRegistroESocial(vo.getMatriculaAnterior());
			}
			c.setDataTransferencia(null);
			// The transfer is deleted before the restored employee is saved.
			delete(vo);
			serviceColaborador.saveOrUpdate(c);
		}
	}
}
