/*
 * Copies the items of an incoming version-9 NFC-e DTO onto an NFCe entity and reuses existing
 * NFCeItem objects where it can match them by sync serial. setItensNFCe drives the work. For each
 * DTO item it resolves referenced records through service beans, copies the plain fields, then
 * builds or updates the ICMS, IPI, COFINS and PIS child objects through four private helpers. Each
 * helper reuses the item's existing tax object when there is one and otherwise creates a new one.
 * The order of calls matters: product before lot and NCM, fiscal model before physical movement,
 * COFINS before PIS. At the end the NFCe's item list is replaced with exactly the items produced
 * in this pass.
 */
package com.fenrevio.basementorservice.service.impl.nfce.auxiliar.v9;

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
import com.fenrevio.touchvomodel.vo.nfce.v9.DTONFCeItemV9;
import com.fenrevio.touchvomodel.vo.nfce.v9.DTONFCeV9;

import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import org.springframework.stereotype.Service;

@Service
public class AuxItensNFCeV9 extends ServiceGenericImpl {

    /**
     * Every service bean below is fetched through Context.get in a field initializer, so the
     * lookups happen when this instance is constructed rather than by annotation-driven injection.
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
     * Rebuilds nfce's item list from dto, one NFCeItem per DTO item and in DTO order. Existing
     * items whose serial matches no DTO item are dropped from the list. If two DTO items share a
     * serial, both match the same existing object, so it appears twice in the result and holds the
     * later DTO item's values.
     */
    public void setItensNFCe(NFCe nfce, DTONFCeV9 dto) {
        List<NFCeItem> aux = new LinkedList<>();
        // Existing items are offered for reuse only when every item on both sides has a serial.
        // Otherwise aux stays empty and every DTO item becomes a new NFCeItem. For example, one
        // DTO item with a blank serial means all three existing items are replaced by fresh
        // objects.
        if (checkIfContainsSerialForSinc(nfce.getItens(), dto.getItens())) {
            aux.addAll(nfce.getItens());
        }

        List<NFCeItem> added = new LinkedList<>();

        for (DTONFCeItemV9 itemDTO : dto.getItens()) {
            // Linear search of the existing items for each DTO item. The cost grows with the
            // product of the two list sizes, and the first match wins.
            Optional<NFCeItem> found = aux.stream().filter(it -> ToolMethods.isEquals(it.getSerialForSinc(), itemDTO.getSerialForSinc())).findFirst();

            NFCeItem i;
            if (found.isPresent()) {
                i = found.get();
            } else {
                i = new NFCeItem();
            }

            // The reference is collected before its fields are set. The setters below mutate the
            // same object, so the entry in added ends up fully populated.
            added.add(i);

            i.setNfce(nfce);
            // Each identifier below is resolved to an entity through its service's get, so the
            // item holds references rather than raw identifiers.
            i.setCentroEstoque(serviceCentroEstoque.get(itemDTO.getCentroEstoqueIdentificador()));
            i.setCest(null);
            i.setCfop(serviceCfop.get(itemDTO.getCfopIdentificador()));
            i.setCodigoBarras(itemDTO.getCodigoBarras());
            i.setCodigoBarrasTributavel(itemDTO.getCodigoBarrasTributavel());
            i.setCompoeTotal(itemDTO.getCompoeTotal());
            i.setDataEmissao(nfce.getDataEmissao());
            i.setEmpresa(nfce.getEmpresa());
            i.setFatorConversao(itemDTO.getFatorConversao());
            i.setGradeCor(serviceGradeCor.get(itemDTO.getGradeCorIdentificador()));
            i.setInfAdicionalProd(itemDTO.getInfAdicionalProd());
            i.setProduto(serviceProduto.get(itemDTO.getProdutoIdentificador()));
            // The lot is derived from the product, so this line needs the product set on the line
            // above and must stay after it.
            i.setLoteFabricacao(serviceLoteFabricacao.findOrCreateLoteUnico(i.getProduto()));
            i.setModeloFiscal(serviceModeloFiscal.get(itemDTO.getModeloFiscalIdentificador()));
            i.setStatus(itemDTO.getStatus());
            // Physical movement comes from the fiscal model only when the NFCe status counts as
            // authorized or contingency, and is 0 otherwise. It reads the model set two lines up,
            // so that model must be non-null here.
            i.setMovimentacaoFisica(EnumConstNFeStatus.isStatusAutorizadaOuContigencia(nfce.getStatus()) ? serviceModeloFiscal.movimentacaoFisicaByModelo(i.getModeloFiscal().getIdentificador()).shortValue() : 0);
            // The item's own status overrides the rule above. For example, an authorized NFCe with
            // an item whose status is not affirmative still ends with movement 0.
            if (!ToolMethods.isAffirmative(i.getStatus())) {
                i.setMovimentacaoFisica((short) 0);
            }
            // NCM is taken from the resolved product, not from the DTO, and this dereferences the
            // product, which must therefore have resolved.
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
            i.setPreAbastecimento(servicePreAbastecimento.getBySerial(itemDTO.getPreAbastecimentoSerialForSinc()));
            i.setQuantidadeComercial(itemDTO.getQuantidadeComercial());
            i.setQuantidadeTributaria(itemDTO.getQuantidadeTributaria());
            i.setRepresentante(serviceRepresentante.get(itemDTO.getRepresentanteIdentificador()));
            // The serial is copied from the DTO, so a newly created item carries the key that the
            // next sync will match on.
            i.setSerialForSinc(itemDTO.getSerialForSinc());
            i.setUnidadeMedidaTrib(serviceUnidadeMedida.get(itemDTO.getUnidadeMedidaTribIdentificador()));
            // Cancellation user and CEST are cleared on every pass, including on reused items,
            // regardless of what they held before.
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

            // The tax objects are built after the plain fields. Each helper receives the item so
            // it can update the tax object already attached instead of replacing it.
            i.setIcms(getIcms(itemDTO.getIcms(), i));
            i.setIpi(getIpi(itemDTO.getIpi(), i));
            i.setCofins(getCofins(itemDTO.getCofins(), i));
            // PIS takes its incidence from the COFINS object built on the previous line. Swapping
            // these two calls would hand PIS the incidence left over from the previous sync, or
            // fail on a new item with no COFINS.
            i.setPis(getPis(itemDTO.getPis(), i, i.getCofins().getIncidenciaPisCofins()));
            // Runs last, once PIS and COFINS are both on the item, and works on the item it was
            // given.
            new HelperNFCeItem(i).setNatReceitaPisCofins();
        }
        // The NFCe's existing collection is emptied and refilled rather than replaced with a new
        // list, so the NFCe keeps the same list instance. aux is a separate copy, so clearing here
        // does not affect matching.
        nfce.getItens().clear();
        nfce.getItens().addAll(added);
    }

    /**
     * Returns true only when every DTO item and every existing item has a serial for which
     * isStrWithData holds. Two empty lists therefore give true. Both searches run before either
     * result is checked.
     */
    private boolean checkIfContainsSerialForSinc(List<NFCeItem> itensNFCe, List<DTONFCeItemV9> itensDTO) {
        Optional<DTONFCeItemV9> found1 = itensDTO.stream().filter(i -> !ToolMethods.isStrWithData(i.getSerialForSinc())).findFirst();
        Optional<NFCeItem> found2 = itensNFCe.stream().filter(i -> !ToolMethods.isStrWithData(i.getSerialForSinc())).findFirst();
        if (found1.isPresent()) {
            return false;
        }
        if (found2.isPresent()) {
            return false;
        }
        return true;
    }

    /**
     * Returns the item's current ICMS object, or a new one if it has none, with every listed field
     * overwritten from dto. Incidence, modality and exemption reason are resolved through their
     * services. dto is dereferenced unconditionally, so it must not be null.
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
     * Same reuse-or-create pattern for COFINS. The incidence resolved here is later passed to
     * getPis, so both taxes end up pointing at the same IncidenciaPisCofins.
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
     * Same reuse-or-create pattern for PIS, except that the incidence comes from the inc parameter
     * and not from any identifier on the DTO. It therefore always matches whatever the caller
     * passes, which is the COFINS incidence in setItensNFCe.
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
     * Same reuse-or-create pattern for IPI, resolving the framing class and the incidence through
     * their services and copying the value fields from dto.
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
