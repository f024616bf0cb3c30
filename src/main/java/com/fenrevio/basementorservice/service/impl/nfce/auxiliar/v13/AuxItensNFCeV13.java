/*
 * Rebuilds an NFCe's item list from a version 13 DTO in one call to setItensNFCe. Existing items
 * are reused only when every item on both sides carries a serial; otherwise each DTO item becomes
 * a new entity. Each item is filled field by field. Its stock and fiscal references are resolved
 * by identifier through the looked-up services. Its ICMS, IPI, COFINS and PIS children are reused
 * or created by the private builders, with COFINS built before PIS because PIS takes its incidence
 * from it. The entity's item collection is then emptied and refilled with exactly the items built,
 * in DTO order.
 */
package com.fenrevio.basementorservice.service.impl.nfce.auxiliar.v13;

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
import com.fenrevio.basementorservice.service.impl.nfcepreabastecimento.ServiceNFCePreAbastecimentoImpl;
import com.fenrevio.basementorservice.service.impl.produto.ServiceProdutoImpl;
import com.fenrevio.basementorservice.service.impl.representante.ServiceRepresentanteImpl;
import com.fenrevio.basementorservice.service.impl.unidademedida.ServiceUnidadeMedidaImpl;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.number.ToolNumber;
import com.fenrevio.touchvomodel.vo.nfce.DTONFCeItemCofins;
import com.fenrevio.touchvomodel.vo.nfce.DTONFCeItemICMS;
import com.fenrevio.touchvomodel.vo.nfce.DTONFCeItemIpi;
import com.fenrevio.touchvomodel.vo.nfce.DTONFCeItemPis;
import com.fenrevio.touchvomodel.vo.nfce.v13.DTONFCeItemV13;
import com.fenrevio.touchvomodel.vo.nfce.v13.DTONFCeV13;

import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import org.springframework.stereotype.Service;

/**
 * Copies the item list of a version 13 NFCe DTO onto the NFCe entity, as version 12 does: items
 * are matched to existing ones by serialForSinc and updated in place, and collaborating services
 * are looked up from Context when the instance is built.
 */
@Service
public class AuxItensNFCeV13 extends ServiceGenericImpl {

    /**
     * Each service is taken from Context in a field initializer, so the lookups run when the
     * instance is created and Context must already resolve these types at that moment; the
     * references are not looked up again afterwards.
     */
    ServiceCentroEstoqueImpl serviceCentroEstoque = Context.get(ServiceCentroEstoqueImpl.class);
    ServiceCfopImpl serviceCfop = Context.get(ServiceCfopImpl.class);
    ServiceGradeCorImpl serviceGradeCor = Context.get(ServiceGradeCorImpl.class);
    ServiceLoteFabricacaoImpl serviceLoteFabricacao = Context.get(ServiceLoteFabricacaoImpl.class);
    ServiceProdutoImpl serviceProduto = Context.get(ServiceProdutoImpl.class);
    ServiceModeloFiscalImpl serviceModeloFiscal = Context.get(ServiceModeloFiscalImpl.class);
    ServiceNFCePreAbastecimentoImpl servicePreAbastecimento = Context.get(ServiceNFCePreAbastecimentoImpl.class);
    ServiceRepresentanteImpl serviceRepresentante = Context.get(ServiceRepresentanteImpl.class);
    ServiceUnidadeMedidaImpl serviceUnidadeMedida = Context.get(ServiceUnidadeMedidaImpl.class);
    ServiceIncidenciaIcmsImpl serviceIncidenciaIcms = Context.get(ServiceIncidenciaIcmsImpl.class);
    ServiceIncidenciaPisCofinsImpl serviceIncidenciaPisCofins = Context.get(ServiceIncidenciaPisCofinsImpl.class);
    ServiceIncidenciaIpiImpl serviceIncidenciaIpi = Context.get(ServiceIncidenciaIpiImpl.class);
    ServiceModalidadeIcmsImpl serviceModalidadeIcms = Context.get(ServiceModalidadeIcmsImpl.class);
    ServiceMotivoDesoneracaoIcmsImpl serviceMotivoDesoneracaoIcms = Context.get(ServiceMotivoDesoneracaoIcmsImpl.class);
    ServiceClasseEnquadramentoIPIImpl serviceClasseEnqIPI = Context.get(ServiceClasseEnquadramentoIPIImpl.class);

    /**
     * Both the NFCe's item list and the DTO's item list must be non-null, since both are iterated.
     * Example: existing serials A and B, DTO serials A and C. A is updated in place, C is created,
     * and B is left out of the final list. If any item on either side lacks a serial, nothing is
     * matched, and A and B are both dropped in favour of new entities.
     */
    public void setItensNFCe(NFCe nfce, DTONFCeV13 dto) {
        List<NFCeItem> aux = new LinkedList<>();
        // Matching is all or nothing: one blank serial on either side leaves aux empty, so no
        // existing item is reused.
        if (checkIfContainsSerialForSinc(nfce.getItens(), dto.getItens())) {
            aux.addAll(nfce.getItens());
        }
        List<NFCeItem> added = new LinkedList<>();
        for (DTONFCeItemV13 itemDTO : dto.getItens()) {
            // Because of findFirst, DTO items sharing a serial all resolve to the same existing
            // entity, which then appears once per such DTO item in added.
            Optional<NFCeItem> found = aux.stream()
                    .filter(it -> ToolMethods.isEquals(it.getSerialForSinc(), itemDTO.getSerialForSinc()))
                    .findFirst();
            NFCeItem i;
            if (found.isPresent()) {
                i = found.get();
            } else {
                i = new NFCeItem();
            }
            // Only what lands in added becomes the final list, so existing items never matched
            // here are not kept.
            added.add(i);
            i.setNfce(nfce);
            i.setCentroEstoque(serviceCentroEstoque.get(itemDTO.getCentroEstoqueIdentificador()));
            // CEST and the cancelling user are always reset to null, clearing any value a reused
            // item held.
            i.setCest(null);
            i.setCfop(serviceCfop.get(itemDTO.getCfopIdentificador()));
            i.setCodigoBarras(itemDTO.getCodigoBarras());
            i.setCodigoBarrasTributavel(itemDTO.getCodigoBarrasTributavel());
            i.setCompoeTotal(itemDTO.getCompoeTotal());
            // Date of issue and company come from the NFCe header, not from the DTO, so every item
            // follows the note.
            i.setDataEmissao(nfce.getDataEmissao());
            i.setEmpresa(nfce.getEmpresa());
            i.setFatorConversao(itemDTO.getFatorConversao());
            i.setGradeCor(serviceGradeCor.get(itemDTO.getGradeCorIdentificador()));
            i.setInfAdicionalProd(itemDTO.getInfAdicionalProd());
            i.setProduto(serviceProduto.get(itemDTO.getProdutoIdentificador()));
            // Must run after setProduto, because the lot is found or created for the product just
            // resolved.
            i.setLoteFabricacao(serviceLoteFabricacao.findOrCreateLoteUnico(i.getProduto()));
            i.setModeloFiscal(serviceModeloFiscal.get(itemDTO.getModeloFiscalIdentificador()));
            i.setStatus(itemDTO.getStatus());
            // Physical movement comes from the fiscal model only when the NFCe status counts as
            // authorized or contingency; otherwise it is 0. Example: for an authorized note whose
            // model gives 1 and an affirmative item status, the value is 1. With a non-affirmative
            // item status, the next check resets it to 0. The fiscal model must resolve here,
            // since its identifier is read.
            i.setMovimentacaoFisica(EnumConstNFeStatus.isStatusAutorizadaOuContigencia(nfce.getStatus()) ? serviceModeloFiscal.movimentacaoFisicaByModelo(i.getModeloFiscal().getIdentificador()).shortValue() : 0);
            if (!ToolMethods.isAffirmative(i.getStatus())) {
                i.setMovimentacaoFisica((short) 0);
            }

            // NCM is taken from the resolved product, not from the DTO, so the product identifier
            // must match a product.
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
            // The pre-supply is looked up by its serial rather than by an identifier.
            i.setPreAbastecimento(servicePreAbastecimento.getBySerial(itemDTO.getPreAbastecimentoSerialForSinc()));
            i.setQuantidadeComercial(itemDTO.getQuantidadeComercial());
            i.setQuantidadeTributaria(itemDTO.getQuantidadeTributaria());
            i.setRepresentante(serviceRepresentante.get(itemDTO.getRepresentanteIdentificador()));
            // Written after matching, so a new item receives the DTO's serial and a reused one
            // keeps the value it was matched on.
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

            // Each tax builder writes into the item's existing child object when there is one, so
            // a reused item keeps its tax rows and only their values change.
            i.setIcms(getIcms(itemDTO.getIcms(), i));
            i.setIpi(getIpi(itemDTO.getIpi(), i));
            i.setCofins(getCofins(itemDTO.getCofins(), i));
            // Null promotional discount value and percentage are stored as zero, unlike the other
            // numeric fields, which are copied as given.
            i.setValorDescontoPromocional(ToolNumber.asZeroIfNull(itemDTO.getValorDescontoPromocional()));
            i.setPercentualDescontoPromocional(ToolNumber.asZeroIfNull(itemDTO.getPercentualDescontoPromocional()));
            // Must follow setCofins: PIS receives the incidence already resolved for COFINS rather
            // than resolving one of its own.
            i.setPis(getPis(itemDTO.getPis(), i, i.getCofins().getIncidenciaPisCofins()));

            // Runs last, once the product, PIS and COFINS are set on the item.
            new HelperNFCeItem(i).setNatReceitaPisCofins();
        }
        // The NFCe's own collection instance is emptied and refilled rather than replaced. The
        // items built are held in added, a separate list, so clearing here loses none of them.
        nfce.getItens().clear();
        nfce.getItens().addAll(added);
    }

    /**
     * Returns true only when neither list has an item without serial data according to
     * ToolMethods.isStrWithData; two empty lists give true. Both searches run before either result
     * is checked.
     */
    private boolean checkIfContainsSerialForSinc(List<NFCeItem> itensNFCe, List<DTONFCeItemV13> itensDTO) {
        Optional<DTONFCeItemV13> found1 = itensDTO.stream()
                .filter(i -> !ToolMethods.isStrWithData(i.getSerialForSinc()))
                .findFirst();
        Optional<NFCeItem> found2 = itensNFCe.stream()
                .filter(i -> !ToolMethods.isStrWithData(i.getSerialForSinc()))
                .findFirst();
        if (found1.isPresent()) {
            return false;
        }
        if (found2.isPresent()) {
            return false;
        }
        return true;
    }

    /**
     * The dto must be non-null, as every value is read from it. Incidence, modality and exemption
     * reason are resolved by identifier through their services. Every other value is copied
     * straight from the DTO, overwriting what a reused ICMS row held.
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
     * Reuses or creates the COFINS row and overwrites all its values; the incidence resolved here
     * is the one getPis later receives.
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
     * inc is passed in rather than read from dto, so the PIS and COFINS of one item always share a
     * single incidence.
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
     * Works like getIcms: it reuses the item's IPI row when present, resolves ClasseEnqIpi and
     * incidence by identifier, and copies the remaining values from dto.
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
