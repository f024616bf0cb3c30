/*
 * Copies the item list of a version-10 NFCe DTO onto an NFCe entity, resolving each referenced
 * record by its identifier through other services. setItensNFCe drives the flow. It first decides
 * whether existing items may be reused by matching serial for sync. It then fills one item per DTO
 * entry in DTO order and builds that item's ICMS, IPI, COFINS and PIS children, with PIS taking
 * its incidence from the COFINS result. Finally it replaces the entity's item list in place, and
 * the service collaborators it relies on are fetched from Context when the instance is created.
 */
package com.fenrevio.basementorservice.service.impl.nfce.auxiliar.v10;

import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeStatus;
import com.fenrevio.basementor.model.vo.IncidenciaPisCofins;
import com.fenrevio.basementor.model.vo.NFCe;
import com.fenrevio.basementor.model.vo.NFCeItem;
import com.fenrevio.basementor.model.vo.NFCeItemCofins;
import com.fenrevio.basementor.model.vo.NFCeItemICMS;
import com.fenrevio.basementor.model.vo.NFCeItemIpi;
import com.fenrevio.basementor.model.vo.NFCeItemPis;
import com.fenrevio.basementorservice.helpers.impl.nfce.HelperNFCeItem;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.centroestoque.ServiceCentroEstoqueImpl;
import com.fenrevio.basementorservice.service.impl.cest.ServiceCestImpl;
import com.fenrevio.basementorservice.service.impl.cfop.ServiceCfopImpl;
import com.fenrevio.basementorservice.service.impl.classeenquadramentoipi.ServiceClasseEnquadramentoIPIImpl;
import com.fenrevio.basementorservice.service.impl.gradecor.ServiceGradeCorImpl;
import com.fenrevio.basementorservice.service.impl.incidenciaicms.ServiceIncidenciaIcmsImpl;
import com.fenrevio.basementorservice.service.impl.incidenciaipi.ServiceIncidenciaIpiImpl;
import com.fenrevio.basementorservice.service.impl.incidenciapiscofins.ServiceIncidenciaPisCofinsImpl;
import com.fenrevio.basementorservice.service.impl.lotefabricacao.ServiceLoteFabricacaoImpl;
import com.fenrevio.basementorservice.service.impl.modalidadeicms.ServiceModalidadeIcmsImpl;
import com.fenrevio.basementorservice.service.impl.modelofiscal.ServiceModeloFiscalImpl;
import com.fenrevio.basementorservice.service.impl.motivodesoneracaoicms.ServiceMotivoDesoneracaoIcmsImpl;
import com.fenrevio.basementorservice.service.impl.ncm.ServiceNcmImpl;
import com.fenrevio.basementorservice.service.impl.nfcepreabastecimento.ServiceNFCePreAbastecimentoImpl;
import com.fenrevio.basementorservice.service.impl.produto.ServiceProdutoImpl;
import com.fenrevio.basementorservice.service.impl.representante.ServiceRepresentanteImpl;
import com.fenrevio.basementorservice.service.impl.unidademedida.ServiceUnidadeMedidaImpl;
import com.fenrevio.basementorservice.service.impl.usuario.ServiceUsuarioImpl;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchvomodel.vo.nfce.DTONFCeItemCofins;
import com.fenrevio.touchvomodel.vo.nfce.DTONFCeItemICMS;
import com.fenrevio.touchvomodel.vo.nfce.DTONFCeItemIpi;
import com.fenrevio.touchvomodel.vo.nfce.DTONFCeItemPis;
import com.fenrevio.touchvomodel.vo.nfce.v10.DTONFCeItemV10;
import com.fenrevio.touchvomodel.vo.nfce.v10.DTONFCeV10;

import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import org.springframework.stereotype.Service;

/**
 * Spring-managed service whose collaborators come from Context.get during field initialization, so
 * they are resolved once per instance rather than per call.
 */
@Service
public class AuxItensNFCeV10 extends ServiceGenericImpl {

    /**
     * The get and lookup calls on these services turn identifiers or serials carried by the DTO
     * into entities before they are assigned to the item and its tax children.
     */
    ServiceCentroEstoqueImpl serviceCentroEstoque = Context.get(ServiceCentroEstoqueImpl.class);
    ServiceCfopImpl serviceCfop = Context.get(ServiceCfopImpl.class);
    ServiceGradeCorImpl serviceGradeCor = Context.get(ServiceGradeCorImpl.class);
    ServiceLoteFabricacaoImpl serviceLoteFabricacao = Context.get(ServiceLoteFabricacaoImpl.class);
    ServiceProdutoImpl serviceProduto = Context.get(ServiceProdutoImpl.class);
    ServiceModeloFiscalImpl serviceModeloFiscal = Context.get(ServiceModeloFiscalImpl.class);
    ServiceNcmImpl serviceNcm = Context.get(ServiceNcmImpl.class);
    ServiceNFCePreAbastecimentoImpl servicePreAbastecimento = Context.get(ServiceNFCePreAbastecimentoImpl.class);
    ServiceRepresentanteImpl serviceRepresentante = Context.get(ServiceRepresentanteImpl.class);
    ServiceUnidadeMedidaImpl serviceUnidadeMedida = Context.get(ServiceUnidadeMedidaImpl.class);
    ServiceUsuarioImpl serviceUsuario = Context.get(ServiceUsuarioImpl.class);
    ServiceIncidenciaIcmsImpl serviceIncidenciaIcms = Context.get(ServiceIncidenciaIcmsImpl.class);
    ServiceIncidenciaPisCofinsImpl serviceIncidenciaPisCofins = Context.get(ServiceIncidenciaPisCofinsImpl.class);
    ServiceIncidenciaIpiImpl serviceIncidenciaIpi = Context.get(ServiceIncidenciaIpiImpl.class);
    ServiceModalidadeIcmsImpl serviceModalidadeIcms = Context.get(ServiceModalidadeIcmsImpl.class);
    ServiceMotivoDesoneracaoIcmsImpl serviceMotivoDesoneracaoIcms = Context.get(ServiceMotivoDesoneracaoIcmsImpl.class);
    ServiceClasseEnquadramentoIPIImpl serviceClasseEnqIPI = Context.get(ServiceClasseEnquadramentoIPIImpl.class);
    ServiceCestImpl serviceCest = Context.get(ServiceCestImpl.class);

    /**
     * Rebuilds nfce's items from dto. Both item lists must be non-null, and nfce's list must be
     * mutable because it is cleared and refilled. Header fields such as status, empresa and
     * dataEmissao must already be set, since each item reads them.
     */
    public void setItensNFCe(NFCe nfce, DTONFCeV10 dto) {
        List<NFCeItem> aux = new LinkedList<>();
        // Reuse happens only when every serial on both sides has data; otherwise aux stays empty
        // and every DTO item becomes a new NFCeItem. Example: existing items A and B, DTO items A
        // and C, all with serials. A is updated in place, C is new and B is dropped at the end. If
        // any single serial is blank, all three results are new items.
        if (checkIfContainsSerialForSinc(nfce.getItens(), dto.getItens())) {
            aux.addAll(nfce.getItens());
        }
        // Collects the resulting items in DTO order; this becomes the NFCe's new item list.
        List<NFCeItem> added = new LinkedList<>();
        for (DTONFCeItemV10 itemDTO : dto.getItens()) {
            // Takes the first existing item with an equal serial. If two DTO items share a serial,
            // both resolve to the same entity, which is added twice and ends with the values of
            // the later DTO item.
            Optional<NFCeItem> found = aux.stream().filter(it -> ToolMethods.isEquals(it.getSerialForSinc(), itemDTO.getSerialForSinc())).findFirst();
            NFCeItem i;
            if (found.isPresent()) {
                i = found.get();
            } else {
                i = new NFCeItem();
            }
            added.add(i);
            // Every scalar field below is overwritten from the DTO or the header, so nothing from
            // a reused item's earlier state survives except its tax child objects.
            i.setNfce(nfce);
            i.setCentroEstoque(serviceCentroEstoque.get(itemDTO.getCentroEstoqueIdentificador()));
            // CEST is cleared on every sync regardless of what the DTO holds, just as
            // usuarioCancelamento is further down.
            i.setCest(null);
            i.setCfop(serviceCfop.get(itemDTO.getCfopIdentificador()));
            i.setCodigoBarras(itemDTO.getCodigoBarras());
            i.setCodigoBarrasTributavel(itemDTO.getCodigoBarrasTributavel());
            i.setCompoeTotal(itemDTO.getCompoeTotal());
            // Emission date and company come from the NFCe header, not from the item DTO.
            i.setDataEmissao(nfce.getDataEmissao());
            i.setEmpresa(nfce.getEmpresa());
            i.setFatorConversao(itemDTO.getFatorConversao());
            i.setGradeCor(serviceGradeCor.get(itemDTO.getGradeCorIdentificador()));
            i.setInfAdicionalProd(itemDTO.getInfAdicionalProd());
            i.setProduto(serviceProduto.get(itemDTO.getProdutoIdentificador()));
            // The lot is derived from the product, so this must stay after setProduto; a null
            // product would reach findOrCreateLoteUnico unchanged.
            i.setLoteFabricacao(serviceLoteFabricacao.findOrCreateLoteUnico(i.getProduto()));
            i.setModeloFiscal(serviceModeloFiscal.get(itemDTO.getModeloFiscalIdentificador()));
            i.setStatus(itemDTO.getStatus());
            // Physical movement is taken from the fiscal model only when the note status is
            // authorized or contingency, and is 0 otherwise. That branch dereferences the model
            // set just above, so the model must resolve to a non-null entity there.
            i.setMovimentacaoFisica(EnumConstNFeStatus.isStatusAutorizadaOuContigencia(nfce.getStatus()) ? serviceModeloFiscal.movimentacaoFisicaByModelo(i.getModeloFiscal().getIdentificador()).shortValue() : ((short) 0));
            // A non-affirmative item status overrides the previous step. Example: on an authorized
            // note whose model yields 1, an item with a negative status still ends with 0.
            if (!ToolMethods.isAffirmative(i.getStatus())) {
                i.setMovimentacaoFisica((short) 0);
            }
            // NCM is copied from the product, so the product must be non-null, and any NCM the DTO
            // might carry is not used.
            i.setNcm(i.getProduto().getNcm());
            i.setNumeroItem(itemDTO.getNumeroItem());
            i.setNumeroPedidoCliente(itemDTO.getNumeroPedidoCliente());
            i.setNumeroPedidoItemCliente(itemDTO.getNumeroPedidoItemCliente());
            i.setPercTributosPrevistos(itemDTO.getPercTributosPrevistos());
            i.setPercValorDesconto(itemDTO.getPercValorDesconto());
            i.setPercValorDespAcess(itemDTO.getPercValorDespAcess());
            i.setPercValorFrete(itemDTO.getPercValorFrete());
            i.setPercValorSeguro(itemDTO.getPercValorSeguro());
            i.setPercentualComissao(itemDTO.getPercentualComissao());
            i.setPercentualDesconto(itemDTO.getPercentualDesconto());
            i.setPercentualDescontoInf(itemDTO.getPercentualDescontoInf());
            i.setPercentualDescontoRat(itemDTO.getPercentualDescontoRat());
            i.setPercentualDespAcess(itemDTO.getPercentualDespAcess());
            i.setPercentualDespAcessInf(itemDTO.getPercentualDespAcessInf());
            i.setPercentualDespAcessRat(itemDTO.getPercentualDespAcessRat());
            i.setPercentualFrete(itemDTO.getPercentualFrete());
            i.setPercentualFreteInf(itemDTO.getPercentualFreteInf());
            i.setPercentualFreteRat(itemDTO.getPercentualFreteRat());
            i.setPercentualSeguro(itemDTO.getPercentualSeguro());
            i.setPercentualSeguroInf(itemDTO.getPercentualSeguroInf());
            i.setPercentualSeguroRat(itemDTO.getPercentualSeguroRat());
            // The pre-supply record is resolved by its serial for sync rather than by an
            // identifier like the other references.
            i.setPreAbastecimento(servicePreAbastecimento.getBySerial(itemDTO.getPreAbastecimentoSerialForSinc()));
            i.setQuantidadeComercial(itemDTO.getQuantidadeComercial());
            i.setQuantidadeTributaria(itemDTO.getQuantidadeTributaria());
            i.setRepresentante(serviceRepresentante.get(itemDTO.getRepresentanteIdentificador()));
            i.setSerialForSinc(itemDTO.getSerialForSinc());
            i.setUnidadeMedidaTrib(serviceUnidadeMedida.get(itemDTO.getUnidadeMedidaTribIdentificador()));
            i.setUsuarioCancelamento(null);
            i.setValorCusto(itemDTO.getValorCusto());
            i.setValorDesconto(itemDTO.getValorDesconto());
            i.setValorDescontoInf(itemDTO.getValorDescontoInf());
            i.setValorDescontoRat(itemDTO.getValorDescontoRat());
            i.setValorDespesasAcessorias(itemDTO.getValorDespesasAcessorias());
            i.setValorDespesasAcessoriasInf(itemDTO.getValorDespesasAcessoriasInf());
            i.setValorDespesasAcessoriasRat(itemDTO.getValorDespesasAcessoriasRat());
            i.setValorFrete(itemDTO.getValorFrete());
            i.setValorFreteInf(itemDTO.getValorFreteInf());
            i.setValorFreteRat(itemDTO.getValorFreteRat());
            i.setValorSeguro(itemDTO.getValorSeguro());
            i.setValorSeguroInf(itemDTO.getValorSeguroInf());
            i.setValorSeguroRat(itemDTO.getValorSeguroRat());
            i.setValorTotal(itemDTO.getValorTotal());
            i.setValorTotalBruto(itemDTO.getValorTotalBruto());
            i.setValorTotalTributos(itemDTO.getValorTotalTributos());
            i.setValorUnitarioComercial(itemDTO.getValorUnitarioComercial());
            i.setValorUnitarioTributario(itemDTO.getValorUnitarioTributario());
            // Tax children are built only after all item fields are set. Each builder reuses the
            // item's current child when present, so on a reused item the same child objects are
            // updated in place.
            i.setIcms(getIcms(itemDTO.getIcms(), i));
            i.setIpi(getIpi(itemDTO.getIpi(), i));
            i.setCofins(getCofins(itemDTO.getCofins(), i));
            // PIS receives the incidence resolved for COFINS, which is why getCofins must run
            // before this line. The PIS DTO is not asked for an incidence identifier of its own.
            i.setPis(getPis(itemDTO.getPis(), i, i.getCofins().getIncidenciaPisCofins()));
            // Runs after PIS and COFINS are assigned, so the helper sees the incidence and values
            // just set on this item.
            new HelperNFCeItem(i).setNatReceitaPisCofins();
        }
        // Clearing and refilling keeps the same list instance owned by nfce. Existing items with
        // no matching DTO serial are dropped, and the final order follows the DTO.
        nfce.getItens().clear();
        nfce.getItens().addAll(added);
    }

    // Existing items are only reused when every item on both sides carries a serial for sync
    private boolean checkIfContainsSerialForSinc(List<NFCeItem> itensNFCe, List<DTONFCeItemV10> itensDTO) {
        // Both searches look for the first item whose serial has no data. With an empty DTO list
        // and an empty existing list, both are absent and the method returns true.
        Optional<DTONFCeItemV10> found1 = itensDTO.stream().filter(i -> !ToolMethods.isStrWithData(i.getSerialForSinc())).findFirst();
        Optional<NFCeItem> found2 = itensNFCe.stream().filter(i -> !ToolMethods.isStrWithData(i.getSerialForSinc())).findFirst();

        // A single blank serial on either side is enough to return false and disable reuse for the
        // whole call.
        if (found1.isPresent()) {
            return false;
        }
        if (found2.isPresent()) {
            return false;
        }
        return true;
    }

    /**
     * Reuses the item's ICMS object or creates one, then overwrites every listed field from dto,
     * so dto must be non-null. Incidence, modality and exemption reason are resolved from their
     * identifiers.
     */
    private NFCeItemICMS getIcms(DTONFCeItemICMS dto, NFCeItem item) {
        NFCeItemICMS icms = null;
        if (item.getIcms() != null) {
            icms = item.getIcms();
        } else {
            icms = new NFCeItemICMS();
        }
        icms.setAliquotaIcms(dto.getAliquotaIcms());
        icms.setAliquotaIcmsFundoCombPobreza(dto.getAliquotaIcmsFundoCombPobreza());
        icms.setAliquotaIcmsSTRetido(dto.getAliquotaIcmsSTRetido());
        icms.setAliquotaIcmsSimples(dto.getAliquotaIcmsSimples());
        icms.setIncidenciaIcms(serviceIncidenciaIcms.get(dto.getIncidenciaIcmsIdentificador()));
        icms.setModalidadeIcms(serviceModalidadeIcms.get(dto.getModalidadeIcmsIdentificador()));
        icms.setMotivoDesoneracaoIcms(serviceMotivoDesoneracaoIcms.get(dto.getMotivoDesoneracaoIcmsIdentificador()));
        icms.setPercDiferimento(dto.getPercDiferimento());
        icms.setPercRedBCIcms(dto.getPercRedBCIcms());
        icms.setValorBcCalculoIcms(dto.getValorBcCalculoIcms());
        icms.setValorBcCalculoIcmsFundoCombPobreza(dto.getValorBcCalculoIcmsFundoCombPobreza());
        icms.setValorBcCalculoIcmsStRetido(dto.getValorBcCalculoIcmsStRetido());
        icms.setValorIcms(dto.getValorIcms());
        icms.setValorIcmsDesonerado(dto.getValorIcmsDesonerado());
        icms.setValorIcmsDiferimento(dto.getValorIcmsDiferimento());
        icms.setValorIcmsFundoCombPobreza(dto.getValorIcmsFundoCombPobreza());
        icms.setValorIcmsIsento(dto.getValorIcmsIsento());
        icms.setValorIcmsOutros(dto.getValorIcmsOutros());
        icms.setValorIcmsSimples(dto.getValorIcmsSimples());
        icms.setValorIcmsStRetido(dto.getValorIcmsStRetido());
        icms.setValorIcmsTributado(dto.getValorIcmsTributado());
        icms.setValoricmsOperacao(dto.getValoricmsOperacao());
        icms.setVrNaoTribIcms(dto.getVrNaoTribIcms());
        icms.setValorUnidBCIcmsSTRetAnt(dto.getValorUnidBCIcmsSTRetAnt());
        icms.setValorUnidIcmsSTRetAnt(dto.getValorUnidIcmsSTRetAnt());
        return icms;
    }

    /**
     * Same reuse-or-create pattern as getIcms. The incidence resolved here is later handed to
     * getPis, so the two taxes always share one IncidenciaPisCofins.
     */
    private NFCeItemCofins getCofins(DTONFCeItemCofins dto, NFCeItem item) {
        NFCeItemCofins cofins = null;
        if (item.getCofins() != null) {
            cofins = item.getCofins();
        } else {
            cofins = new NFCeItemCofins();
        }
        cofins.setAliquota(dto.getAliquota());
        cofins.setAliquotaQuantidade(dto.getAliquotaQuantidade());
        cofins.setIncidenciaPisCofins(serviceIncidenciaPisCofins.get(dto.getIncidenciaPisCofinsIdentificador()));
        cofins.setQuantidadeVendida(dto.getQuantidadeVendida());
        cofins.setValor(dto.getValor());
        cofins.setValorBaseCalculo(dto.getValorBaseCalculo());
        return cofins;
    }

    /**
     * Reuse-or-create like the other builders. The incidence is the one passed in from the COFINS
     * result, while the remaining values come from dto.
     */
    private NFCeItemPis getPis(DTONFCeItemPis dto, NFCeItem item, IncidenciaPisCofins inc) {
        NFCeItemPis pis = null;
        if (item.getPis() != null) {
            pis = item.getPis();
        } else {
            pis = new NFCeItemPis();
        }
        pis.setAliquota(dto.getAliquota());
        pis.setAliquotaQuantidade(dto.getAliquotaQuantidade());
        pis.setIncidenciaPisCofins(inc);
        pis.setQuantidadeVendida(dto.getQuantidadeVendida());
        pis.setValor(dto.getValor());
        pis.setValorBaseCalculo(dto.getValorBaseCalculo());
        return pis;
    }

    /**
     * Reuse-or-create, then copies the IPI values from dto and resolves the enquadramento class
     * and incidence from their identifiers.
     */
    private NFCeItemIpi getIpi(DTONFCeItemIpi dto, NFCeItem item) {
        NFCeItemIpi ipi = null;
        if (item.getIpi() != null) {
            ipi = item.getIpi();
        } else {
            ipi = new NFCeItemIpi();
        }
        ipi.setAliquota(dto.getAliquota());
        ipi.setClasseEnqIpi(serviceClasseEnqIPI.get(dto.getClasseEnqIpiIdentificador()));
        ipi.setIncidenciaIpi(serviceIncidenciaIpi.get(dto.getIncidenciaIpiIdentificador()));
        ipi.setQuantidadeVendida(dto.getQuantidadeVendida());
        ipi.setValorIpiComercio(dto.getValorIpiComercio());
        ipi.setValorIpiIndustria(dto.getValorIpiIndustria());
        ipi.setValorIpiIsento(dto.getValorIpiIsento());
        ipi.setValorIpiObservacao(dto.getValorIpiObservacao());
        ipi.setValorIpiOutros(dto.getValorIpiOutros());
        ipi.setValorIpiTributado(dto.getValorIpiTributado());
        return ipi;
    }
}
