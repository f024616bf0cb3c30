/*
 * Prepares and saves eSocial environmental working-condition records and fills their form data
 * from other registries. Before a save, beforeSave links every child row and pre-event back to the
 * parent record and keeps only one of the two description texts.
 * saveEsocCondicoesAmbientaisTrabalho persists the record first and then calls buildEsocEventos,
 * which creates the two pre-events only when the record has none. The four lookup methods turn
 * arrays of identifiers into child-row DTOs. setParametrizacao copies a stored parametrization
 * template into a DTO, replacing its lists.
 */
package com.fenrevio.basementorservice.service.impl.esoccondicoesambientaistrabalho;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.esocial.EnumConstEventoProducao;
import com.fenrevio.basementor.constants.enums.parametrizacaoambientetrabalhofuncao.EnumParametrizacaoAmbienteTrabalhoFuncao;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EsocAmbienteTrabalho;
import com.fenrevio.basementor.model.vo.EsocAtividadesPerigosasInsalubresEspeciais;
import com.fenrevio.basementor.model.vo.EsocCadastroEquipamentoIndividualEpi;
import com.fenrevio.basementor.model.vo.EsocCadastroMedicoResponsavel;
import com.fenrevio.basementor.model.vo.EsocCondAmbTrabAmbTrab;
import com.fenrevio.basementor.model.vo.EsocCondAmbTrabAtivid;
import com.fenrevio.basementor.model.vo.EsocCondAmbTrabEquipIn;
import com.fenrevio.basementor.model.vo.EsocCondAmbTrabFatRisco;
import com.fenrevio.basementor.model.vo.EsocCondAmbTrabMedico;
import com.fenrevio.basementor.model.vo.EsocCondicoesAmbientaisTrabalho;
import com.fenrevio.basementor.model.vo.ParametrizacaoAmbienteTrabalhoFuncao;
import com.fenrevio.basementor.model.vo.ParametrizacaoAmbienteTrabalhoFuncaoAmbTrab;
import com.fenrevio.basementor.model.vo.ParametrizacaoAmbienteTrabalhoFuncaoAtivid;
import com.fenrevio.basementor.model.vo.ParametrizacaoAmbienteTrabalhoFuncaoEquipIn;
import com.fenrevio.basementor.model.vo.ParametrizacaoAmbienteTrabalhoFuncaoFatRisco;
import com.fenrevio.basementor.model.vo.ParametrizacaoAmbienteTrabalhoFuncaoMedico;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.esocial.ExceptionEsocial;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.dao.impl.DaoEsocCondicoesAmbientaisTrabalho;
import com.fenrevio.basementorservice.helpers.impl.esocpreevento.HelperEsocPreEvento;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.esocambientetrabalho.ServiceEsocAmbienteTrabalhoImpl;
import com.fenrevio.basementorservice.service.impl.esocatividadesperigosasinsalubresespeciais.ServiceEsocAtividadesPerigosasInsalubresEspeciaisImpl;
import com.fenrevio.basementorservice.service.impl.esoccadastroequipamentoindividualepi.ServiceEsocCadastroEquipamentoIndividualEpiImpl;
import com.fenrevio.basementorservice.service.impl.esoccadastromedicoresponsavel.ServiceEsocCadastroMedicoResponsavelImpl;
import com.fenrevio.basementorservice.service.impl.esocpreevento.ServiceEsocPreEventoImpl;
import com.fenrevio.basementorservice.service.impl.parametrizacaoambientetrabalhofuncao.ServiceParametrizacaoAmbienteTrabalhoFuncaoImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.touchvomodel.vo.esoccondicoesambientaistrabalho.DTOEsocCondicoesAmbientaisTrabalho;
import com.fenrevio.touchvomodel.vo.esoccondicoesambientaistrabalho.DTOEsocCondicoesAmbientaisTrabalho.DTOEsocCondAmbTrabAmbTrab;
import com.fenrevio.touchvomodel.vo.esoccondicoesambientaistrabalho.DTOEsocCondicoesAmbientaisTrabalho.DTOEsocCondAmbTrabAtivid;
import com.fenrevio.touchvomodel.vo.esoccondicoesambientaistrabalho.DTOEsocCondicoesAmbientaisTrabalho.DTOEsocCondAmbTrabEquipIn;
import com.fenrevio.touchvomodel.vo.esoccondicoesambientaistrabalho.DTOEsocCondicoesAmbientaisTrabalho.DTOEsocCondAmbTrabFatRisco;
import com.fenrevio.touchvomodel.vo.esoccondicoesambientaistrabalho.DTOEsocCondicoesAmbientaisTrabalho.DTOEsocCondAmbTrabMedico;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEsocCondicoesAmbientaisTrabalho extends ServiceGenericEntityImpl<EsocCondicoesAmbientaisTrabalho, Long, DaoEsocCondicoesAmbientaisTrabalho> {

    /**
     * The next five services supply the registries that the lookup methods and setParametrizacao
     * read from: parametrization templates, work environments, activities, protective equipment
     * and responsible professionals.
     */
    @Autowired private ServiceParametrizacaoAmbienteTrabalhoFuncaoImpl serviceParametrizacaoAmbienteTrabalhoFuncao;
    @Autowired private ServiceEsocAmbienteTrabalhoImpl serviceEsocAmbienteTrabalho;
    @Autowired private ServiceEsocAtividadesPerigosasInsalubresEspeciaisImpl serviceEsocAtividadesPerigosasInsalubresEspeciais;
    @Autowired private ServiceEsocCadastroEquipamentoIndividualEpiImpl serviceEsocCadastroEquipamentoIndividualEpi;
    @Autowired private ServiceEsocCadastroMedicoResponsavelImpl serviceEsocCadastroMedicoResponsavel;

    /**
     * Both collaborators serve the pre-events. The helper builds new event objects, and the
     * pre-event service loads and saves them.
     */
    @Autowired private HelperEsocPreEvento helper;
    @Autowired private ServiceEsocPreEventoImpl serviceEsocPreEvento;

    public ServiceEsocCondicoesAmbientaisTrabalho(DaoEsocCondicoesAmbientaisTrabalho genericDao) {
        super(genericDao);
    }

    /**
     * Overrides the base service's beforeSave hook. It mutates vo in place and returns that same
     * instance.
     */
    @Override
    public EsocCondicoesAmbientaisTrabalho beforeSave(EsocCondicoesAmbientaisTrabalho vo) {
        // Each child collection gets its parent reference set to vo. A null collection is skipped,
        // and an empty one loops zero times.
        if (!isNull(vo.getEsocCondAmbTrabAmbTrab())) {
            vo.getEsocCondAmbTrabAmbTrab().forEach(i -> i.setEsocCondicoesAmbientaisTrabalho(vo));
        }
        if (!isNull(vo.getEsocCondAmbTrabAtivid())) {
            vo.getEsocCondAmbTrabAtivid().forEach(i -> i.setEsocCondicoesAmbientaisTrabalho(vo));
        }
        if (!isNull(vo.getEsocCondAmbTrabEquipIn())) {
            vo.getEsocCondAmbTrabEquipIn().forEach(i -> i.setEsocCondicoesAmbientaisTrabalho(vo));
        }
        if (!isNull(vo.getEsocCondAmbTrabFatRisco())) {
            vo.getEsocCondAmbTrabFatRisco().forEach(i -> i.setEsocCondicoesAmbientaisTrabalho(vo));
        }
        if (!isNull(vo.getEsocCondAmbTrabMedico())) {
            vo.getEsocCondAmbTrabMedico().forEach(i -> i.setEsocCondicoesAmbientaisTrabalho(vo));
        }
        // The identifier is present only for a record that already has one. In that case the
        // pre-events are loaded from the pre-event service and replace whatever list the incoming
        // vo carried.
        if (!isNull(vo.getIdentificador())){
            vo.setPreEventosEsocial(serviceEsocPreEvento.getEventosCondicoesAmbTrabalho(vo));
        }
        // This back-link covers both the reloaded list and a list supplied by the caller on a
        // record without an identifier.
        if (!isNull(vo.getPreEventosEsocial())) {
            vo.getPreEventosEsocial().forEach(i -> i.setCondicoes(vo));
        }
        // Only one of the two texts survives. If informarDescricao equals the METODOLOGIA enum
        // value, observacaoComplementar becomes "" and descricaoMetodologia is kept. Any other
        // value, null included, clears descricaoMetodologia instead.
        if (isEquals(vo.getInformarDescricao(), EnumParametrizacaoAmbienteTrabalhoFuncao.ESOC_COND_AMB_TRAB_METODOLOGIA.value)) {
            vo.setObservacaoComplementar("");
        } else {
            vo.setDescricaoMetodologia("");
        }
        return vo;
    }

    /**
     * Saves the record and then makes sure it has pre-events. An ExceptionEsocial from event
     * building reaches the caller only after the save has already run.
     */
    public EsocCondicoesAmbientaisTrabalho saveEsocCondicoesAmbientaisTrabalho(EsocCondicoesAmbientaisTrabalho entity, Usuario usuario) throws ExceptionEsocial {
        // The instance returned by saveOrUpdate replaces the argument. Event building therefore
        // works on that returned instance and its company, not on the object that was passed in.
        entity = saveOrUpdate(entity);
        buildEsocEventos(entity, usuario, entity.getEmpresa());
        return entity;
    }

    /**
     * Makes pre-events only when the record has none, so saving the same record again does not add
     * more. Any existing list, even a one-element list, is left untouched.
     */
    public void buildEsocEventos(EsocCondicoesAmbientaisTrabalho vo, Usuario usuario, Empresa empresa) throws ExceptionEsocial {
        if (!isWithData(vo.getPreEventosEsocial())) {
            vo.setPreEventosEsocial(new ArrayList<>());
            // Two events are built from the same record, user and company. They differ only in the
            // production constant, test first and then production, and both receive the NAO value
            // converted to Short.
            vo.getPreEventosEsocial().add(helper.getEvento(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO_TESTE, Short.valueOf(EnumConstantsMentorSimNao.NAO.getValue())));
            vo.getPreEventosEsocial().add(helper.getEvento(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO, Short.valueOf(EnumConstantsMentorSimNao.NAO.getValue())));
            // The pre-event service saves the new events as a batch. They are attached to vo only
            // in memory and are not saved through the record itself.
            if (isWithData(vo.getPreEventosEsocial())) {
                serviceEsocPreEvento.saveOrUpdate(vo.getPreEventosEsocial());
            }
        }
    }

    /**
     * Builds one work-environment row DTO for each identifier that resolves. A null array returns
     * an empty list.
     */
    public List<DTOEsocCondAmbTrabAmbTrab> getAmbienteTrabalho(Long[] identificadores) {
        List<DTOEsocCondAmbTrabAmbTrab> ret = new ArrayList<>();
        if (!isNull(identificadores)) {
            for (Long id : identificadores) {
                // An identifier with no record gives null and is silently dropped. For example,
                // with ids [3, 99] where only 3 exists, the result has one element. Duplicate ids
                // produce duplicate rows.
                EsocAmbienteTrabalho esocAmbienteTrabalho = serviceEsocAmbienteTrabalho.get(id);
                if (!isNull(esocAmbienteTrabalho)) {
                    // The wrapper is a new, unsaved row that only carries the referenced
                    // environment. It exists just to be converted by buildToDTOGeneric.
                    EsocCondAmbTrabAmbTrab aux = new EsocCondAmbTrabAmbTrab();
                    aux.setEsocAmbienteTrabalho(esocAmbienteTrabalho);
                    ret.add(buildToDTOGeneric(aux, DTOEsocCondAmbTrabAmbTrab.class));
                }
            }
        }
        return ret;
    }

    /**
     * Works the same way as getAmbienteTrabalho, but for activities. Missing ids are skipped, and
     * a null array gives an empty list.
     */
    public List<DTOEsocCondAmbTrabAtivid> getAtividadesDesempenhadas(Long[] identificadores) {
        List<DTOEsocCondAmbTrabAtivid> ret = new ArrayList<>();
        if (!isNull(identificadores)) {
            for (Long id : identificadores) {
                EsocAtividadesPerigosasInsalubresEspeciais vo = serviceEsocAtividadesPerigosasInsalubresEspeciais.get(id);
                if (!isNull(vo)) {
                    EsocCondAmbTrabAtivid aux = new EsocCondAmbTrabAtivid();
                    aux.setEsocAtividadesPerigosasInsalubresEspeciais(vo);
                    ret.add(buildToDTOGeneric(aux, DTOEsocCondAmbTrabAtivid.class));
                }
            }
        }
        return ret;
    }

    /**
     * Works the same way for protective equipment records. Each id that resolves adds one DTO row,
     * and results keep the order of the input.
     */
    public List<DTOEsocCondAmbTrabEquipIn> getEquipamentosProtecao(Long[] identificadores) {
        List<DTOEsocCondAmbTrabEquipIn> ret = new ArrayList<>();
        if (!isNull(identificadores)) {
            for (Long id : identificadores) {
                EsocCadastroEquipamentoIndividualEpi vo = serviceEsocCadastroEquipamentoIndividualEpi.get(id);
                if (!isNull(vo)) {
                    EsocCondAmbTrabEquipIn aux = new EsocCondAmbTrabEquipIn();
                    aux.setEsocCadastroEquipamentoIndividualEpi(vo);
                    ret.add(buildToDTOGeneric(aux, DTOEsocCondAmbTrabEquipIn.class));
                }
            }
        }
        return ret;
    }

    /**
     * Works the same way for responsible professionals. Unresolved ids leave no trace in the
     * output.
     */
    public List<DTOEsocCondAmbTrabMedico> getProfissionalResponsavel(Long[] identificadores) {
        List<DTOEsocCondAmbTrabMedico> ret = new ArrayList<>();
        if (!isNull(identificadores)) {
            for (Long id : identificadores) {
                EsocCadastroMedicoResponsavel vo = serviceEsocCadastroMedicoResponsavel.get(id);
                if (!isNull(vo)) {
                    EsocCondAmbTrabMedico aux = new EsocCondAmbTrabMedico();
                    aux.setEsocCadastroMedicoResponsavel(vo);
                    ret.add(buildToDTOGeneric(aux, DTOEsocCondAmbTrabMedico.class));
                }
            }
        }
        return ret;
    }

    /**
     * Fills the DTO in place from a parametrization template. It overwrites its five child lists,
     * the description fields and the EPC and EPI settings.
     */
    public void setParametrizacao(Long parametrizacao, DTOEsocCondicoesAmbientaisTrabalho dto) throws ExceptionObjNotFound {
        // getOrThrow is the call that can raise the declared ExceptionObjNotFound. A null dto gets
        // past this lookup but then changes nothing.
        ParametrizacaoAmbienteTrabalhoFuncao voParam = serviceParametrizacaoAmbienteTrabalhoFuncao.getOrThrow(parametrizacao);
        if (!isNull(voParam) && !isNull(dto)) {
            // Every list is replaced with a new one before the template is read. Rows already in
            // the DTO are discarded even when the template has no entries for that list.
            dto.setEsocCondAmbTrabAmbTrab(new ArrayList<>());
            if (TMethods.isWithData(voParam.getParametrizacaoAmbienteTrabalhoFuncaoAmbTrab())) {
                for (ParametrizacaoAmbienteTrabalhoFuncaoAmbTrab p : voParam.getParametrizacaoAmbienteTrabalhoFuncaoAmbTrab()) {
                    EsocCondAmbTrabAmbTrab aux = new EsocCondAmbTrabAmbTrab();
                    aux.setEsocAmbienteTrabalho(p.getEsocAmbienteTrabalho());
                    dto.getEsocCondAmbTrabAmbTrab().add(buildToDTOGeneric(aux, DTOEsocCondAmbTrabAmbTrab.class));
                }
            }

            dto.setEsocCondAmbTrabAtivid(new ArrayList<>());
            if (TMethods.isWithData(voParam.getParametrizacaoAmbienteTrabalhoFuncaoAtivid())) {
                for (ParametrizacaoAmbienteTrabalhoFuncaoAtivid p : voParam.getParametrizacaoAmbienteTrabalhoFuncaoAtivid()) {
                    EsocCondAmbTrabAtivid aux = new EsocCondAmbTrabAtivid();
                    aux.setEsocAtividadesPerigosasInsalubresEspeciais(p.getEsocAtividadesPerigosasInsalubresEspeciais());
                    dto.getEsocCondAmbTrabAtivid().add(buildToDTOGeneric(aux, DTOEsocCondAmbTrabAtivid.class));
                }
            }

            // Risk-factor rows copy more than a reference. They also carry the evaluation type,
            // intensity, tolerance limit, unit, measurement technique and the insalubridade,
            // periculosidade and aposentadoria especial values, all taken over as they are.
            dto.setEsocCondAmbTrabFatRisco(new ArrayList<>());
            if (TMethods.isWithData(voParam.getParametrizacaoAmbienteTrabalhoFuncaoFatRisco())) {
                for (ParametrizacaoAmbienteTrabalhoFuncaoFatRisco p : voParam.getParametrizacaoAmbienteTrabalhoFuncaoFatRisco()) {
                    EsocCondAmbTrabFatRisco aux = new EsocCondAmbTrabFatRisco();
                    aux.setEsocFatoresRiscosMeioAmbTrab(p.getEsocFatoresRiscosMeioAmbTrab());
                    aux.setEsocTipoAvaliacaoFatorRisco(p.getEsocTipoAvaliacaoFatorRisco());
                    aux.setIntensidadeConcentracao(p.getIntensidadeConcentracao());
                    aux.setLimiteTolerancia(p.getLimiteTolerancia());
                    aux.setEsocDoseUnidadeMedida(p.getEsocDoseUnidadeMedida());
                    aux.setTecnicaMedicao(p.getTecnicaMedicao());
                    aux.setInsalubridade(p.getInsalubridade());
                    aux.setPericulosidade(p.getPericulosidade());
                    aux.setAposentadoriaEspecial(p.getAposentadoriaEspecial());
                    dto.getEsocCondAmbTrabFatRisco().add(buildToDTOGeneric(aux, DTOEsocCondAmbTrabFatRisco.class));
                }
            }

            dto.setEsocCondAmbTrabEquipIn(new ArrayList<>());
            if (TMethods.isWithData(voParam.getParametrizacaoAmbienteTrabalhoFuncaoEquipIn())) {
                for (ParametrizacaoAmbienteTrabalhoFuncaoEquipIn p : voParam.getParametrizacaoAmbienteTrabalhoFuncaoEquipIn()) {
                    EsocCondAmbTrabEquipIn aux = new EsocCondAmbTrabEquipIn();
                    aux.setEsocCadastroEquipamentoIndividualEpi(p.getEsocCadastroEquipamentoIndividualEpi());
                    dto.getEsocCondAmbTrabEquipIn().add(buildToDTOGeneric(aux, DTOEsocCondAmbTrabEquipIn.class));
                }
            }

            dto.setEsocCondAmbTrabMedico(new ArrayList<>());
            if (TMethods.isWithData(voParam.getParametrizacaoAmbienteTrabalhoFuncaoMedico())) {
                for (ParametrizacaoAmbienteTrabalhoFuncaoMedico p : voParam.getParametrizacaoAmbienteTrabalhoFuncaoMedico()) {
                    EsocCondAmbTrabMedico aux = new EsocCondAmbTrabMedico();
                    aux.setEsocCadastroMedicoResponsavel(p.getEsocCadastroMedicoResponsavel());
                    dto.getEsocCondAmbTrabMedico().add(buildToDTOGeneric(aux, DTOEsocCondAmbTrabMedico.class));
                }
            }
            // The scalar fields are copied as they are, including informarDescricao together with
            // both texts. The choice between descricaoMetodologia and observacaoComplementar is
            // made only later, in beforeSave.
            dto.setDescricaoAtividades(voParam.getDescricaoAtividades());
            dto.setInformarDescricao(voParam.getInformarDescricao());
            dto.setDescricaoMetodologia(voParam.getDescricaoMetodologia());
            dto.setObservacaoComplementar(voParam.getObservacaoComplementar());
            // The EPC and EPI choices are each split into two DTO fields: the identifier of the
            // referenced option and its description text.
            dto.setEsocUtilizaEpcIdentificador(voParam.getEsocUtilizaEpc().getIdentificador());
            dto.setEsocUtilizaEpc(voParam.getEsocUtilizaEpc().getDescricao());
            dto.setEficazEpc(voParam.getEficazEpc());
            dto.setEsocUtilizaEpiIdentificador(voParam.getEsocUtilizaEpi().getIdentificador());
            dto.setEsocUtilizaEpi(voParam.getEsocUtilizaEpi().getDescricao());
            dto.setEficazEpi(voParam.getEficazEpi());
        }
    }
}
