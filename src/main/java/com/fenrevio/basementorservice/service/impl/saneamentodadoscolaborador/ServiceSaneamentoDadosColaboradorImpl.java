/*
 * Prepares eSocial data-sanitation records and generates the eSocial events for their items. The
 * build methods load source entities (collaborators, rescissions or worker terminations) either by
 * id or by event type and company group. They pass these to the sanitation component, which turns
 * them into items, and the items are then converted to DTOs. gerarEventosItemSaneamento walks a
 * record's items and sends each released one to a generator chosen by the event type identifier or
 * by the collaborator's type. beforeSave links every item in both item lists back to its parent
 * record.
 */
package com.fenrevio.basementorservice.service.impl.saneamentodadoscolaborador;

import com.fenrevio.basementor.constants.enums.colaborador.EnumConstTipoColaborador;
import com.fenrevio.basementor.constants.enums.esocial.EnumConstRegistroESocial;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaRh;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.ItemSaneamentoDadosColaborador;
import com.fenrevio.basementor.model.vo.Recisao;
import com.fenrevio.basementor.model.vo.SaneamentoDadosColaborador;
import com.fenrevio.basementor.model.vo.TerminoTrabalhadorSemVinculo;
import com.fenrevio.basementor.model.vo.TipoEventoEsocial;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.esocial.ExceptionEsocial;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.components.rescisao.CompRescisao;
import com.fenrevio.basementorservice.components.saneamentocolaborador.CompSaneamentoColaborador;
import com.fenrevio.basementorservice.dao.impl.DaoSaneamentoDadosColaboradorImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.colaborador.ServiceColaboradorImpl;
import com.fenrevio.basementorservice.service.impl.recisao.ServiceRecisaoImpl;
import com.fenrevio.basementorservice.service.impl.terminotrabalhadorsemvinculo.ServiceTerminoTrabalhadorSemVinculoImpl;
import com.fenrevio.basementorservice.service.impl.tipoeventoesocial.ServiceTipoEventoEsocialImpl;
import com.fenrevio.touchvomodel.vo.saneamentodadoscolaborador.web.DTOSaneamentoDadosColaborador.DTOItemSaneamentoDadosColaborador;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceSaneamentoDadosColaboradorImpl extends ServiceGenericEntityImpl<SaneamentoDadosColaborador, Long, DaoSaneamentoDadosColaboradorImpl> {

    @Autowired 
    private ServiceColaboradorImpl serviceColaborador;
    
    @Autowired private ServiceTipoEventoEsocialImpl serviceTipoEventoESocial;
    
    @Autowired private ServiceRecisaoImpl serviceRecisao;
        
    @Autowired private ServiceTerminoTrabalhadorSemVinculoImpl serviceTerminoTrabalhadorSemVinculo;

    @Autowired private CompSaneamentoColaborador compSaneamentoESocial;
    
    @Autowired private CompRescisao compRescisao;
    
    
    @Autowired
    public ServiceSaneamentoDadosColaboradorImpl(DaoSaneamentoDadosColaboradorImpl dao) {
        super(dao);
    }

    /**
     * Sets the parent record on each item of the pending list and of the released list, so every
     * item points back to vo. A null list is skipped rather than iterated, and vo is returned
     * unchanged otherwise.
     */
    @Override
    public SaneamentoDadosColaborador beforeSave(SaneamentoDadosColaborador vo) {
        if (isNotNull(vo.getItemSaneamento())) {
            vo.getItemSaneamento().forEach(ir -> ir.setSaneamentoDadosColaborador(vo));
        }
        if (isNotNull(vo.getItemSaneamentoLiberados())) {
            vo.getItemSaneamentoLiberados().forEach(ir -> ir.setSaneamentoDadosColaborador(vo));
        }
        
        return vo;
    }
    
    /**
     * Returns silently when there are no items or no event type. For 2299 and 2399 events each
     * item's rescission or termination is used; for any other event type the item's collaborator
     * type decides between the 2200 and 2300 generators. Only items whose liberado flag is
     * affirmative produce an event. For example, three items with none released leave the count at
     * 0 and end in an exception.
     */
    public void gerarEventosItemSaneamento(SaneamentoDadosColaborador vo, Usuario usuario, Empresa empresa, EmpresaRh empresaRh) throws ExceptionEsocial{
        // Counts the events actually generated; it is checked after the loop.
        Integer totalEventosContabilizaods = 0;
        if (isWithData(vo.getItemSaneamento()) && isNotNull(vo.getTipoEvento())){
            // The three context objects are reloaded once before the loop, because every generator
            // call inside it receives them.
            reload(empresa);
            reload(usuario);
            reload(empresaRh);
            for (ItemSaneamentoDadosColaborador item: vo.getItemSaneamento()){
                if (isEquals(vo.getTipoEvento().getIdentificador(), EnumConstRegistroESocial.REGISTRO_2299.getValue())
                        || isEquals(vo.getTipoEvento().getIdentificador(), EnumConstRegistroESocial.REGISTRO_2399.getValue())){
                    if (isEquals(vo.getTipoEvento().getIdentificador(), EnumConstRegistroESocial.REGISTRO_2299.getValue())
                            && isAffimative(item.getLiberado())){
                        Recisao recisao = item.getRecisao();
                        // Only this rescission path also receives empresaRh.
                        compRescisao.geracaoEventoS2299(recisao, usuario, empresa, empresaRh);
                        totalEventosContabilizaods++;
                    } else if (isEquals(vo.getTipoEvento().getIdentificador(), EnumConstRegistroESocial.REGISTRO_2399.getValue())
                            && isAffimative(item.getLiberado())){
                        TerminoTrabalhadorSemVinculo t = item.getTermino();
                        // The termination is passed to the sanitation component's generator
                        // without empresaRh.
                        compSaneamentoESocial.geracaoEventoS2299(t, usuario, empresa);
                        totalEventosContabilizaods++;
                    }
                } else {
                    Colaborador colaborador = item.getColaborador();
                    // A released collaborator whose type matches neither the 2200 nor the 2300
                    // group is skipped and not counted.
                    if (is2200(colaborador) && isAffimative(item.getLiberado())){
                        compSaneamentoESocial.geracaoEventoS2200(colaborador, usuario, empresa);
                        totalEventosContabilizaods++;
                    } else if (is2300(colaborador) && isAffimative(item.getLiberado())){
                        compSaneamentoESocial.geracaoEventoS2300(colaborador, usuario, empresa);
                        totalEventosContabilizaods++;
                    }
                } 
            }
            // This throws ExceptionRuntimeBase, an unchecked exception, rather than the declared
            // ExceptionEsocial.
            if (totalEventosContabilizaods <= 0){
                throw new ExceptionRuntimeBase("E.ERP.1682.006");
            }
        }
    }
    
    /**
     * True for the EMPREGADO or MENOR_APRENDIZ identifiers. It dereferences getTipoColaborador(),
     * so the collaborator must have a type.
     */
    private boolean is2200(Colaborador colaborador){
        return (isEquals(colaborador.getTipoColaborador().getIdentificador(), EnumConstTipoColaborador.EMPREGADO.getValue())
                || isEquals(colaborador.getTipoColaborador().getIdentificador(), EnumConstTipoColaborador.MENOR_APRENDIZ.getValue()));
    }
    
    /**
     * True for the SOCIO_DIRETOR, ESTAGIARIO, AUTONOMO or AUTONOMO_FRETE identifiers. Like is2200,
     * it requires a non-null collaborator type.
     */
    private boolean is2300(Colaborador colaborador){
        return (isEquals(colaborador.getTipoColaborador().getIdentificador(), EnumConstTipoColaborador.SOCIO_DIRETOR.getValue())
                || isEquals(colaborador.getTipoColaborador().getIdentificador(), EnumConstTipoColaborador.ESTAGIARIO.getValue())
                || isEquals(colaborador.getTipoColaborador().getIdentificador(), EnumConstTipoColaborador.AUTONOMO.getValue())
                || isEquals(colaborador.getTipoColaborador().getIdentificador(), EnumConstTipoColaborador.AUTONOMO_FRETE.getValue()));
    }
    
    /**
     * Resolves the event type by id, then selects the group's collaborators matching that type and
     * builds one DTO list from the resulting items.
     */
    public List<DTOItemSaneamentoDadosColaborador> buildSaneamentoESocial(Long idTipoEvt, GrupoEmpresa grupo) throws ExceptionObjNotFound {
        TipoEventoEsocial tipoEvento = serviceTipoEventoESocial.getOrThrow(idTipoEvt);
        List<Colaborador> colaboradores = serviceColaborador.findColaboradoresByTipoColaboradorEsoc(tipoEvento, grupo, null, null);
        List<ItemSaneamentoDadosColaborador> itens = compSaneamentoESocial.buildSaneamentoESocial(colaboradores);
        return buildToDTOGeneric(itens, DTOItemSaneamentoDadosColaborador.class);
    }
    
    public List<DTOItemSaneamentoDadosColaborador> buildSaneamentoESocialColaboradores(Long[] identificadores) throws ExceptionObjNotFound, ExceptionInvalidData {
        List<Colaborador> colaboradores = serviceColaborador.gets(identificadores);
        // A null or empty lookup result is rejected with code 001 before any items are built.
        if (!isWithData(colaboradores)){
            throw new ExceptionInvalidData("E.ERP.1682.001");
        }        
        List<ItemSaneamentoDadosColaborador> itens = compSaneamentoESocial.buildSaneamentoESocial(colaboradores);
        return buildToDTOGeneric(itens, DTOItemSaneamentoDadosColaborador.class);
    }
    
    public List<DTOItemSaneamentoDadosColaborador> buildSaneamentoESocialRescisoes(Long[] identificadores) throws ExceptionObjNotFound, ExceptionInvalidData {
        List<Recisao> rescisoes = serviceRecisao.gets(identificadores);
        // A null or empty rescission lookup is rejected with code 002.
        if (!isWithData(rescisoes)){
            throw new ExceptionInvalidData("E.ERP.1682.002");
        }        
        List<ItemSaneamentoDadosColaborador> itens = compSaneamentoESocial.buildSaneamentoESocialRescisao(rescisoes);
        return buildToDTOGeneric(itens, DTOItemSaneamentoDadosColaborador.class);
    }
    
    public List<DTOItemSaneamentoDadosColaborador> buildSaneamentoESocialTerminos(Long[] identificadores) throws ExceptionObjNotFound, ExceptionInvalidData {
        List<TerminoTrabalhadorSemVinculo> terminos = serviceTerminoTrabalhadorSemVinculo.gets(identificadores);
        // Terminations reuse the same code 002 as rescissions when the lookup finds nothing.
        if (!isWithData(terminos)){
            throw new ExceptionInvalidData("E.ERP.1682.002");
        }        
        List<ItemSaneamentoDadosColaborador> itens = compSaneamentoESocial.buildSaneamentoESocialTermino(terminos);
        return buildToDTOGeneric(itens, DTOItemSaneamentoDadosColaborador.class);
    }
}
