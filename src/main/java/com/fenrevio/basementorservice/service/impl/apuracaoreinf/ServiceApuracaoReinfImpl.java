/*
 * Runs the REINF tax calculation for one period of a company group and handles retification and
 * exclusion events for its items. `apurar` fetches items not yet calculated from the invoice, RPS
 * and cooperative services. It hands each source to a helper that builds the 2010, 2020, 4010,
 * 4020, 4040 or unidentified-4020 items, then writes DTO lists of them back into the request DTO.
 * The retify and exclude methods load one item by id, map the `Short` argument to an environment
 * enum and let `ServiceReinfPreEvento` create the pre-events. The create methods return blank,
 * unsaved item DTOs for active companies only.
 */
package com.fenrevio.basementorservice.service.impl.apuracaoreinf;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.pessoa.EnumConstTipoPessoaComplementar;
import com.fenrevio.basementor.constants.enums.reinf.EnumConstAmbienteReinf;
import com.fenrevio.basementor.model.vo.ApuracaoReinf;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.ItemReinf2010;
import com.fenrevio.basementor.model.vo.ItemReinf2020;
import com.fenrevio.basementor.model.vo.ItemReinf4010;
import com.fenrevio.basementor.model.vo.ItemReinf4020;
import com.fenrevio.basementor.model.vo.ItemReinf4020NaoIdentificado;
import com.fenrevio.basementor.model.vo.ItemReinf4040;
import com.fenrevio.basementor.model.vo.ItemReinfDeducao4010;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.R1000;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.dao.impl.DaoApuracaoReinfImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.apuracaoreinf.utility.AuxApuracaoReinf2010;
import com.fenrevio.basementorservice.service.impl.apuracaoreinf.utility.AuxApuracaoReinf2020;
import com.fenrevio.basementorservice.service.impl.apuracaoreinf.utility.AuxApuracaoReinf4010;
import com.fenrevio.basementorservice.service.impl.apuracaoreinf.utility.AuxApuracaoReinf4020;
import com.fenrevio.basementorservice.service.impl.apuracaoreinf.utility.AuxApuracaoReinf4040;
import com.fenrevio.basementorservice.service.impl.apuracaoreinf.utility.AuxBeforeSaveApuracaoReinf;
import com.fenrevio.basementorservice.service.impl.baixatitulopiscofins.ServiceBaixaTituloPisCofinsImpl;
import com.fenrevio.basementorservice.service.impl.empresa.ServiceEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.itemcooperadojuros.ServiceItemCooperadoJurosImpl;
import com.fenrevio.basementorservice.service.impl.itemdistribuicaosobracooperado.ServiceItemDistribuicaoSobraCooperadoImpl;
import com.fenrevio.basementorservice.service.impl.itemreinf2010.ServiceItemReinf2010Impl;
import com.fenrevio.basementorservice.service.impl.itemreinf2020.ServiceItemReinf2020Impl;
import com.fenrevio.basementorservice.service.impl.itemreinf4010.ServiceItemReinf4010Impl;
import com.fenrevio.basementorservice.service.impl.itemreinf4020.ServiceItemReinf4020Impl;
import com.fenrevio.basementorservice.service.impl.itemreinf4020naoidentificado.ServiceItemReinf4020NaoIdentificadoImpl;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.ServiceNotaFiscalPropriaImpl;
import com.fenrevio.basementorservice.service.impl.notafiscalterceiros.ServiceNotaFiscalTerceirosImpl;
import com.fenrevio.basementorservice.service.impl.r1000.ServiceR1000Impl;
import com.fenrevio.basementorservice.service.impl.rps.ServiceRpsImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceReinfPreEvento;
import com.fenrevio.touchvomodel.vo.apuracaoreinf.web.DTOApuracaoReinf;
import com.fenrevio.touchvomodel.vo.itemreinf2010.web.DTOItemReinf2010;
import com.fenrevio.touchvomodel.vo.itemreinf2020.web.DTOItemReinf2020;
import com.fenrevio.touchvomodel.vo.itemreinf4010.web.DTOItemReinf4010;
import com.fenrevio.touchvomodel.vo.itemreinf4020.web.DTOItemReinf4020;
import com.fenrevio.touchvomodel.vo.itemreinf4040.web.DTOItemReinf4040;
import com.fenrevio.touchvomodel.web.WebDTOResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring singleton whose fields hold only injected collaborators, so concurrent calls share no
 * per-calculation data; each helper is created fresh inside the method that uses it.
 */
@Service
public class ServiceApuracaoReinfImpl extends ServiceGenericEntityImpl<ApuracaoReinf, Long, DaoApuracaoReinfImpl> {

    /**
     * Supplies third-party invoices for the 2010 and 4010 calculations and is also handed to the
     * 4020 helpers, which query it themselves.
     */
    @Autowired
    private ServiceNotaFiscalTerceirosImpl serviceNotaFiscalTerceiros;
    @Autowired
    private ServiceNotaFiscalPropriaImpl serviceNotaPropria;
    @Autowired
    private ServiceRpsImpl serviceRps;
    @Autowired
    private ServiceItemDistribuicaoSobraCooperadoImpl serviceItemDistribuicaoSobraCooperado;
    @Autowired
    private ServiceItemCooperadoJurosImpl serviceItemCooperadoJuros;
    /**
     * Used only as a constructor argument of the 4020 helpers.
     */
    @Autowired
    private ServiceBaixaTituloPisCofinsImpl serviceBaixaTituloPisCofins;
    @Autowired
    private ServiceEmpresaImpl serviceEmpresa;
    @Autowired
    private ServiceR1000Impl serviceR1000;
    /**
     * Every retify and exclude method goes through this one call point, so pre-event rules live
     * there and not in this class.
     */
    @Autowired
    private ServiceReinfPreEvento serviceReinfPreEvento;
    /**
     * The item services below exist so each event method can load its item with `getOrThrow` and
     * reload it with `get` after the pre-event step.
     */
    @Autowired
    private ServiceItemReinf2010Impl serviceItemReinf2010;
    @Autowired
    private ServiceItemReinf2020Impl serviceItemReinf2020;
    @Autowired
    private ServiceItemReinf4010Impl serviceItemReinf4010;
    @Autowired
    private ServiceItemReinf4020Impl serviceItemReinf4020;
    @Autowired
    private ServiceItemReinf4020NaoIdentificadoImpl serviceItemReinf4020NI;

    /**
     * The DAO given to the base class is what `getGenericDao()` returns in the detail queries
     * below.
     */
    @Autowired
    public ServiceApuracaoReinfImpl(DaoApuracaoReinfImpl dao) {
        super(dao);
    }

    /**
     * Returns whatever the helper returns, not necessarily the same instance, so the caller must
     * use the returned entity.
     */
    @Override
    public ApuracaoReinf beforeSave(ApuracaoReinf apuracaoReinf) {
        return new AuxBeforeSaveApuracaoReinf().beforeSave(apuracaoReinf);
    }

    /**
     * Passes the DAO rows through unchanged as untyped maps, one per row; the 4020NI, 2010 and
     * Double-returning variants below follow the same pass-through pattern.
     */
    public List<HashMap> getDadosDetalhamentoImpostoItensReinf4020ByPeriodoGrupoEmpresa(Date periodo, Long grupoEmpresa) {
        return getGenericDao().getDadosDetalhamentoImpostoItensReinf4020ByPeriodoGrupoEmpresa(periodo, grupoEmpresa);
    }

    public List<HashMap> getDadosDetalhamentoImpostoItensReinf4020NIByPeriodoGrupoEmpresa(Date periodo, Long grupoEmpresa) {
        return getGenericDao().getDadosDetalhamentoImpostoItensReinf4020NIByPeriodoGrupoEmpresa(periodo, grupoEmpresa);
    }

    /**
     * Returns a single `Double` from the DAO instead of rows; this method adds no null or zero
     * handling of its own.
     */
    public Double getDadosDetalhamentoImpostoItensReinf4010ByPeriodoGrupoEmpresa(Date periodo, Long grupoEmpresa) {
        return getGenericDao().getDadosDetalhamentoImpostoItensReinf4010ByPeriodoGrupoEmpresa(periodo, grupoEmpresa);
    }

    public Double getDadosDetalhamentoImpostoItensReinf4040ByPeriodoGrupoEmpresa(Date periodo, Long grupoEmpresa) {
        return getGenericDao().getDadosDetalhamentoImpostoItensReinf4040ByPeriodoGrupoEmpresa(periodo, grupoEmpresa);
    }

    public List<HashMap> getDadosDetalhamentoImpostoItensReinf2010ByPeriodoGrupoEmpresa(Date periodo, Long grupoEmpresa) {
        return getGenericDao().getDadosDetalhamentoImpostoItensReinf2010ByPeriodoGrupoEmpresa(periodo, grupoEmpresa);
    }

    /**
     * Fills in and returns the same `dadosApuracao` object the caller passed. Nothing here saves
     * the built items; they only come back as DTO lists.
     */
    public DTOApuracaoReinf apurar(DTOApuracaoReinf dadosApuracao, GrupoEmpresa grupoEmpresa, OpcoesContabeis opcoesContabeis, Empresa empresa) throws ExceptionInvalidData {
        // The period is checked first because every lookup below filters by it; without it no
        // query runs and the caller gets error E.ERP.1696.002.
        if(isNull(dadosApuracao.getPeriodo())){
            throw new ExceptionInvalidData("E.ERP.1696.002");
        }

        // The retained-notes filter is true only when the flag equals the SIM value; any other
        // flag value turns it off for the 2010 and 2020 searches.
        Boolean filtrasNotasRet = isEquals(dadosApuracao.getFiltrarNotasRetidas(), EnumConstantsMentorSimNao.SIM.getValue());

        // Only the 4020 calculation uses this R1000 record; it is looked up by the company
        // identifier, not by the group.
        R1000 reinf = serviceR1000.getFirstByEmpresa(empresa.getIdentificador());
        List<ItemReinf2010> itens2010 = new AuxApuracaoReinf2010().apurarItens2010(serviceNotaFiscalTerceiros.findNotasNaoApuradasReinf2010(grupoEmpresa, dadosApuracao.getPeriodo(), filtrasNotasRet));
        // A 2020 calculation combines two sources, RPS documents and the company's own invoices,
        // both filtered by group, period and the retained flag.
        List<ItemReinf2020> itens2020 = new AuxApuracaoReinf2020().apurarItens2020(serviceRps.findNotasNaoApuradasReinf2020(grupoEmpresa, dadosApuracao.getPeriodo(), filtrasNotasRet), serviceNotaPropria.findNotasNaoApuradasReinf2020(grupoEmpresa, dadosApuracao.getPeriodo(), filtrasNotasRet));
        // The 4010 search takes no retained-notes filter, unlike 2010 and 2020.
        List<ItemReinf4010> itens4010 = new AuxApuracaoReinf4010().apuracaoValores4010(serviceNotaFiscalTerceiros.findNotasNaoApuradasReinf4010(grupoEmpresa, dadosApuracao.getPeriodo()));
        // Unlike the other helpers, the 4020 helper gets services and criteria instead of
        // prefetched data and runs its own queries.
        List<ItemReinf4020> itens4020 = new AuxApuracaoReinf4020(serviceNotaFiscalTerceiros, serviceBaixaTituloPisCofins).apuracaoValores4020(grupoEmpresa, opcoesContabeis, reinf, dadosApuracao.getPeriodo());
        // Both 4040 finders receive the raw `getFiltrarNotasRetidas` value, not the boolean from
        // above, together with the period; the second source comes from the cooperative-interest
        // service.
        List<ItemReinf4040> itens4040 = new AuxApuracaoReinf4040().apuracaoValores4040(
                serviceItemDistribuicaoSobraCooperado.findItemDistribuicaoSobraCooperado(dadosApuracao.getPeriodo(), dadosApuracao.getFiltrarNotasRetidas()),
                serviceItemCooperadoJuros.findItemDistribuicaoSobraCooperado(dadosApuracao.getPeriodo(), dadosApuracao.getFiltrarNotasRetidas())
        );

        // A second 4020 helper instance builds the unidentified items from the
        // cooperative-interest finder. Here the second argument is the JURIDICA person-type id
        // rather than the retained flag.
        List<ItemReinf4020NaoIdentificado> itens4020NaoIdentificado = new AuxApuracaoReinf4020(serviceNotaFiscalTerceiros, serviceBaixaTituloPisCofins)
                .apuracaoValores4020NaoIdentificado(
                        serviceItemCooperadoJuros.findItemDistribuicaoSobraCooperado(dadosApuracao.getPeriodo(), EnumConstTipoPessoaComplementar.JURIDICA.getEnumId())
        );

        // Each entity list is mapped to its DTO class and overwrites the matching list on the
        // request DTO, so lists the caller sent in are replaced.
        dadosApuracao.setItens2010(buildToDTOGeneric(itens2010, DTOItemReinf2010.class));
        dadosApuracao.setItens2020(buildToDTOGeneric(itens2020, DTOItemReinf2020.class));
        dadosApuracao.setItensReinf4010(buildToDTOGeneric(itens4010, DTOItemReinf4010.class));
        dadosApuracao.setItensReinf4020(buildToDTOGeneric(itens4020, DTOItemReinf4020.class));
        dadosApuracao.setItensReinf4040(buildToDTOGeneric(itens4040, DTOItemReinf4040.class));
        dadosApuracao.setItensReinf4020NI(buildToDTOGeneric(itens4020NaoIdentificado, DTOApuracaoReinf.DTOItemReinf4020NaoIdentificado.class));

        return dadosApuracao;
    }

    /* ITENS 2010 API */

    public DTOItemReinf2010 retificarEvento2010(Usuario usuario, Long idItem2010, Short tipoEvento) throws ExceptionObjNotFound {
        // Loading the item first means an unknown id aborts with `ExceptionObjNotFound` before any
        // pre-event is created.
        ItemReinf2010 item2010 = serviceItemReinf2010.getOrThrow(idItem2010);
        // The `Short` argument picks the REINF environment, which is passed on as the string form
        // of its value.
        EnumConstAmbienteReinf tpAmbiente = EnumConstAmbienteReinf.get(tipoEvento);

        serviceReinfPreEvento.criarPreEventosAlteracaoRetificacao(item2010, usuario, String.valueOf(tpAmbiente.getValue()), new Date(), null);
        // The item is read again instead of reusing `item2010`, so the returned DTO shows the
        // stored state after the pre-event call.
        return buildToDTOGeneric(serviceItemReinf2010.get(idItem2010), DTOItemReinf2010.class);
    }

    /**
     * Same lookup and environment mapping as retification, but it creates exclusion pre-events and
     * returns nothing.
     */
    public void excluirEvento2010(Usuario usuario, Long idItem2010, Short tipoEvento) throws ExceptionObjNotFound {
        ItemReinf2010 item2010 = serviceItemReinf2010.getOrThrow(idItem2010);
        EnumConstAmbienteReinf tpAmbiente = EnumConstAmbienteReinf.get(tipoEvento);
        serviceReinfPreEvento.criarPreEventosExclusao(item2010, usuario, String.valueOf(tpAmbiente.getValue()), new Date(), null);
    }

    /* ITENS 2020 API */

    public DTOItemReinf2020 retificarEvento2020(Usuario usuario, Long idItem2020, Short tipoEvento) throws ExceptionObjNotFound {
        // Same flow as the 2010 retification: load or throw, map the environment, create
        // pre-events, then reload for the DTO.
        ItemReinf2020 itemReinf2020 = serviceItemReinf2020.getOrThrow(idItem2020);
        EnumConstAmbienteReinf tpAmbiente 	= EnumConstAmbienteReinf.get( tipoEvento );

        serviceReinfPreEvento.criarPreEventosAlteracaoRetificacao(itemReinf2020, usuario , String.valueOf(tpAmbiente.getValue()) , new Date() , null);
        return buildToDTOGeneric(serviceItemReinf2020.get(idItem2020), DTOItemReinf2020.class);
    }

    /**
     * Exclusion for a 2020 item; an unknown id throws before any pre-event is created.
     */
    public void excluirEvento2020(Usuario usuario, Long idItem2020, Short tipoEvento) throws ExceptionObjNotFound {
        ItemReinf2020 itemReinf2020 = serviceItemReinf2020.getOrThrow(idItem2020);
        EnumConstAmbienteReinf tpAmbiente = EnumConstAmbienteReinf.get( tipoEvento );
        serviceReinfPreEvento.criarPreEventosExclusao(itemReinf2020, usuario , String.valueOf(tpAmbiente.getValue()) , new Date() , null );
    }

    /* ITENS 4010 API */

    public DTOItemReinf4010 retificarEvento4010(Usuario usuario, Long idItem4010, Short tipoEvento) throws ExceptionObjNotFound {
        // 4010 retification, with the same load, pre-event and reload order as the other event
        // types.
        ItemReinf4010 itemReinf4010 = serviceItemReinf4010.getOrThrow(idItem4010);
        EnumConstAmbienteReinf tpAmbiente 	= EnumConstAmbienteReinf.get( tipoEvento );

        serviceReinfPreEvento.criarPreEventosAlteracaoRetificacao(itemReinf4010, usuario , String.valueOf(tpAmbiente.getValue()) , new Date() , null);
        return buildToDTOGeneric(serviceItemReinf4010.get(idItem4010), DTOItemReinf4010.class);
    }

    /**
     * Exclusion for a 4010 item, with the same order of steps as the other exclusions.
     */
    public void excluirEvento4010(Usuario usuario, Long idItem4010, Short tipoEvento) throws ExceptionObjNotFound {
        ItemReinf4010 itemReinf4010 = serviceItemReinf4010.getOrThrow(idItem4010);
        EnumConstAmbienteReinf tpAmbiente = EnumConstAmbienteReinf.get( tipoEvento );
        serviceReinfPreEvento.criarPreEventosExclusao(itemReinf4010, usuario , String.valueOf(tpAmbiente.getValue()) , new Date() , null );
    }

    /* ITENS 4020 API */

    public DTOItemReinf4020 retificarEvento4020(Usuario usuario, Long idItem4020, Short tipoEvento) throws ExceptionObjNotFound {
        // 4020 retification; the reload after the pre-event call supplies the returned DTO.
        ItemReinf4020 itemReinf4020 = serviceItemReinf4020.getOrThrow(idItem4020);
        EnumConstAmbienteReinf tpAmbiente 	= EnumConstAmbienteReinf.get( tipoEvento );

        serviceReinfPreEvento.criarPreEventosAlteracaoRetificacao(itemReinf4020, usuario , String.valueOf(tpAmbiente.getValue()) , new Date() , null);
        return buildToDTOGeneric(serviceItemReinf4020.get(idItem4020), DTOItemReinf4020.class);
    }

    /**
     * Exclusion for a 4020 item.
     */
    public void excluirEvento4020(Usuario usuario, Long idItem4020, Short tipoEvento) throws ExceptionObjNotFound {
        ItemReinf4020 itemReinf4020 = serviceItemReinf4020.getOrThrow(idItem4020);
        EnumConstAmbienteReinf tpAmbiente = EnumConstAmbienteReinf.get( tipoEvento );
        serviceReinfPreEvento.criarPreEventosExclusao(itemReinf4020, usuario , String.valueOf(tpAmbiente.getValue()) , new Date() , null );
    }

    /* ITENS 4020 API NAO IDENTIFICADO*/

    public DTOApuracaoReinf.DTOItemReinf4020NaoIdentificado retificarEvento4020NI(Usuario usuario, Long idItem4020NI, Short tipoEvento) throws ExceptionObjNotFound {
        // Unidentified 4020 items use their own item service but the same pre-event calls as the
        // identified ones.
        ItemReinf4020NaoIdentificado itemReinf4020NI = serviceItemReinf4020NI.getOrThrow(idItem4020NI);
        EnumConstAmbienteReinf tpAmbiente 	= EnumConstAmbienteReinf.get( tipoEvento );

        serviceReinfPreEvento.criarPreEventosAlteracaoRetificacao(itemReinf4020NI, usuario , String.valueOf(tpAmbiente.getValue()) , new Date() , null);
        return buildToDTOGeneric(serviceItemReinf4020NI.get(idItem4020NI), DTOApuracaoReinf.DTOItemReinf4020NaoIdentificado.class);
    }

    /**
     * Exclusion for an unidentified 4020 item.
     */
    public void excluirEvento4020NI(Usuario usuario, Long idItem4020NI, Short tipoEvento) throws ExceptionObjNotFound {
        ItemReinf4020NaoIdentificado itemReinf4020NI = serviceItemReinf4020NI.getOrThrow(idItem4020NI);
        EnumConstAmbienteReinf tpAmbiente = EnumConstAmbienteReinf.get( tipoEvento );
        serviceReinfPreEvento.criarPreEventosExclusao(itemReinf4020NI, usuario , String.valueOf(tpAmbiente.getValue()) , new Date() , null );
    }

    /* CREATES */

    public WebDTOResult<List<DTOApuracaoReinf.DTOItemReinf4020NaoIdentificado>> createItemReinf4020NaoIdentificado(Long[] idsEmpresas){
        // Raw `WebDTOResult`, so warnings and the list share one container that is returned as the
        // generic type.
        WebDTOResult result = new WebDTOResult();
        List<DTOApuracaoReinf.DTOItemReinf4020NaoIdentificado> ret = new ArrayList<>();

        // Only companies returned by `gets` are visited; no check here matches that count against
        // the ids passed in.
        List<Empresa> empresas = serviceEmpresa.gets(idsEmpresas);
        for(Empresa emp : empresas){
            // Both the company's person and the company itself must pass `isAffimative`; if either
            // fails, the company gets a warning instead of an item.
            if(isAffimative(emp.getPessoa().getAtivo()) && isAffimative(emp.getAtivo())){
                // The new item is not saved; it exists only to be mapped to a DTO with the company
                // set.
                ItemReinf4020NaoIdentificado vo = new ItemReinf4020NaoIdentificado();
                vo.setEmpresa(emp);
                ret.add(buildToDTOGeneric(vo, DTOApuracaoReinf.DTOItemReinf4020NaoIdentificado.class));
            }else{
                // The warning argument is the company's `String.valueOf`, so its text depends on
                // `Empresa.toString`.
                result.addWarning("E.ERP.1696.004", new Object[]{String.valueOf(emp)});
            }
        }
        // The result is set even when the list is empty, such as when every company was inactive.
        result.setResult(ret);
        return result;
    }

    /**
     * Same active-company rule and warning code as the unidentified 4020 creation, but it builds
     * 4040 item DTOs.
     */
    public WebDTOResult<List<DTOItemReinf4040>> createItemReinf4040(Long[] idsEmpresas){
        WebDTOResult result = new WebDTOResult();
        List<DTOItemReinf4040> ret = new ArrayList<>();

        List<Empresa> empresas = serviceEmpresa.gets(idsEmpresas);
        for(Empresa emp : empresas){
            if(isAffimative(emp.getPessoa().getAtivo()) && isAffimative(emp.getAtivo())){
                ItemReinf4040 vo = new ItemReinf4040();
                vo.setEmpresa(emp);
                ret.add(buildToDTOGeneric(vo, DTOItemReinf4040.class));
            }else{
                result.addWarning("E.ERP.1696.004", new Object[]{String.valueOf(emp)});
            }
        }
        result.setResult(ret);
        return result;
    }

    /**
     * Maps a new, empty 4010 deduction entity to the nested 4040 DTO type; nothing is saved or
     * queried.
     */
    public DTOItemReinf4040.DTOItemReinfDeducao4010 newItemReinfDeducao(){
        return buildToDTOGeneric(new ItemReinfDeducao4010(), DTOItemReinf4040.DTOItemReinfDeducao4010.class);
    }

}
