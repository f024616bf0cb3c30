/*
 * Service for a company's RH settings (EmpresaRh). Saving goes through beforeSave, which points
 * child rows back at their parent. saveOrUpdateEsocial then passes the saved record to the eSocial
 * service. getOptions merges the record's option items with the full set of RH option enums. For
 * screens, getByIdEmpresaDTO loads a company's record, makes sure the CONSIDERAR_RAT_PERIODO
 * option is present, and converts the record to a DTO.
 */
package com.fenrevio.basementorservice.service.impl.empresarh;

import com.fenrevio.basementor.constants.enums.empresarh.EnumConstEmpresaRhOp;
import com.fenrevio.basementor.constants.enums.empresarh.EnumConstEmpresaRhOpSections;
import com.fenrevio.basementor.interfaces.EnumOpDinamicasInterface;
import com.fenrevio.basementor.interfaces.EnumOpSectionDinamicasInterface;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaRh;
import com.fenrevio.basementor.model.vo.EmpresaRhOpcoesOp;
import com.fenrevio.basementor.model.vo.HoraExtraHorTrab;
import com.fenrevio.basementor.model.vo.OpcoesESocial;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.esocial.ExceptionEsocial;
import com.fenrevio.basementorexceptions.exceptions.impl.jaxb.ExceptionJaxb;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorrules.opcoesdinamicas.CompOpcoes;
import com.fenrevio.basementorrules.opcoesdinamicas.model.DTOOpcoesDinamicas;
import com.fenrevio.basementorservice.dao.impl.DaoEmpresaRhImpl;
import com.fenrevio.basementorservice.helpers.impl.empresarh.HelperEmpresaRh;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceEmpresaRh;
import com.fenrevio.basementorservice.service.interfaces.ServiceEsocial;
import com.fenrevio.touchvomodel.vo.empresarh.web.DTOEmpresaRh;

import java.util.ArrayList;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEmpresaRhImpl extends ServiceGenericEntityImpl<EmpresaRh, Long, DaoEmpresaRhImpl> implements ServiceEmpresaRh {

    /**
     * Field-injected, unlike the DAO and helper; it is used only in saveOrUpdateEsocial.
     */
    @Autowired
    private ServiceEsocial serviceEsocial;

    /**
     * Turns an EmpresaRh into the option items that getOptions feeds to CompOpcoes.
     */
    private final HelperEmpresaRh helperEmpresaRh;

    @Autowired
    public ServiceEmpresaRhImpl(DaoEmpresaRhImpl genericDao, HelperEmpresaRh helperEmpresaRh) {
        super(genericDao);
        this.helperEmpresaRh = helperEmpresaRh;
    }

    /**
     * Loads the record by id, builds its current items with the helper, and lets CompOpcoes
     * combine them with every RH section and option constant. The enum arrays are cast to the
     * interface arrays that CompOpcoes expects.
     */
    public DTOOpcoesDinamicas getOptions(Long idEmpresaRh) {
        EmpresaRh empresaRh = get(idEmpresaRh);
        return CompOpcoes.getAllOptions(
                helperEmpresaRh.build(empresaRh).getItens(),
                (EnumOpSectionDinamicasInterface[]) EnumConstEmpresaRhOpSections.values(),
                (EnumOpDinamicasInterface[]) EnumConstEmpresaRhOp.values());
    }

    /**
     * Sets the back-reference on each hora extra and each option so the children point at this
     * parent. A null hora-extra list is skipped, and options are only touched when isWithData
     * accepts the list.
     */
    @Override
    public EmpresaRh beforeSave(EmpresaRh vo) {
        if (vo.getHorasExtras() != null) {
            vo.getHorasExtras().forEach(i -> i.setEmpresaRh(vo));
        }
        if (isWithData(vo.getOpcoesEmpresaRh())) {
            vo.getOpcoesEmpresaRh().forEach(i -> i.setEmpresaRh(vo));
        }
        return vo;
    }

    /**
     * The eSocial step runs only after saveOrUpdate returns, so it receives the persisted
     * instance. The company is taken from the argument entity, not from the saved one.
     */
    @Override
    public EmpresaRh saveOrUpdateEsocial(EmpresaRh entity, Usuario user, OpcoesESocial opcoes) throws ExceptionEsocial, ExceptionJaxb, ExceptionReflection {
        EmpresaRh saved = super.saveOrUpdate(entity);
        serviceEsocial.avaliarGerarEventoEsocial(saved, entity.getEmpresa(), user, opcoes);
        return saved;
    }

    @Override
    public EmpresaRh getEmpresaRh(Empresa empresa) {
        return getGenericDao().getEmpresaRh(empresa);
    }

    /**
     * Goes through getDao(), not getGenericDao() as getEmpresaRh does.
     */
    public EmpresaRh getByIdEmpresa(Long idEmpresa) {
        return getDao().getByIdEmpresa(idEmpresa);
    }

    /**
     * Builds a DTO from a blank HoraExtraHorTrab; nothing is persisted.
     */
    public DTOEmpresaRh.DTOHoraExtraHorTrab novaHoraExtra(){
        return buildToDTOGeneric(new HoraExtraHorTrab(), DTOEmpresaRh.DTOHoraExtraHorTrab.class);
    }

    public DTOEmpresaRh getByIdEmpresaDTO(Long identificador, Class<DTOEmpresaRh> aClass) {
        EmpresaRh op = getByIdEmpresa(identificador);
        // A company without an RH record yields null rather than an empty DTO.
        if (op == null){
            return null;
        }
        // Runs before conversion so the DTO always carries the CONSIDERAR_RAT_PERIODO option.
        carregarOpcoesEmpresaRh(op);
        return buildToDTO(op, aClass);
    }

    /**
     * Changes the entity in memory only; nothing here saves it.
     */
    private void carregarOpcoesEmpresaRh(EmpresaRh empresaRh) {
        // A null list is replaced so that the stream and add below cannot fail.
        if (isNull(empresaRh.getOpcoesEmpresaRh())){
            empresaRh.setOpcoesEmpresaRh(new ArrayList<>());
        }
        boolean existeOpcao = empresaRh.getOpcoesEmpresaRh().stream().anyMatch(opcao-> isEquals(opcao.getCodigo(), EnumConstEmpresaRhOp.CONSIDERAR_RAT_PERIODO.getCodigo()));
        // The default is added only when no option has this code. For example, with options whose
        // codes are all different, one entry is appended with the enum's code, default value and
        // description. If the option already exists, its stored value is kept unchanged.
        if (!existeOpcao) {
            EmpresaRhOpcoesOp opcao = new EmpresaRhOpcoesOp();
            opcao.setCodigo(EnumConstEmpresaRhOp.CONSIDERAR_RAT_PERIODO.getCodigo());
            opcao.setValor(EnumConstEmpresaRhOp.CONSIDERAR_RAT_PERIODO.getDefValue());
            opcao.setDescricao(EnumConstEmpresaRhOp.CONSIDERAR_RAT_PERIODO.getDescricao());
            opcao.setEmpresaRh(empresaRh);
            empresaRh.getOpcoesEmpresaRh().add(opcao);
        }
    }
}
