/*
 * Copies the line items of an incoming NFCe transfer object onto a stored NFCe entity, reusing
 * existing item and tax objects where it can. setItensNFCe walks the DTO items in order and
 * matches each one to a stored item by sync serial, but only when every item on both sides has a
 * serial. It then overwrites the item's fields, turns DTO identifiers into entities through the
 * lookup services, and fills the ICMS, IPI, COFINS and PIS parts through the private helpers.
 * COFINS must be built before PIS, because PIS takes its incidence from it. At the end the
 * entity's item list is replaced by the rebuilt list, so stored items with no counterpart in the
 * DTO are dropped.
 */
package com.fenrevio.basementorservice.service.impl.nfce.auxiliar.v8;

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
import com.fenrevio.touchvomodel.vo.nfce.v7.DTONFCeItemV7;
import com.fenrevio.touchvomodel.vo.nfce.v7.DTONFCeV7;

import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import org.springframework.stereotype.Service;

@Service
public class AuxItensNFCeV8 extends ServiceGenericImpl {


    /**
     * Each lookup service is taken from Context when an instance is built; the methods below use
     * them to turn DTO identifiers into entities.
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
     * Requires non-null item lists on both nfce and dto, and nfce's list must be mutable.
     * Afterwards nfce holds exactly one item per DTO item, in DTO order.
     */
    public void setItensNFCe(NFCe nfce, DTONFCeV7 dto) {
        List<NFCeItem> aux = new LinkedList<>();
        // If any item on either side lacks a serial, aux stays empty and every DTO item becomes a
        // new NFCeItem. Example: three stored items with serials and two DTO items, one with a
        // blank serial, gives false, so both DTO items are created fresh and the three stored ones
        // drop out.
        if (checkIfContainsSerialForSinc(nfce.getItens(), dto.getItens())) {
            aux.addAll(nfce.getItens());
        }
        List<NFCeItem> added = new LinkedList<>();
        for (DTONFCeItemV7 itemDTO : dto.getItens()) {
            // The first stored item with an equal serial wins. If two DTO items share a serial,
            // both resolve to the same stored object, which then appears twice in added and keeps
            // the values of the later DTO item.
            Optional<NFCeItem> found = aux.stream().filter(it -> ToolMethods.isEquals(it.getSerialForSinc(), itemDTO.getSerialForSinc())).findFirst();
            NFCeItem i;
            if (found.isPresent()) {
                i = found.get();
            } else {
                i = new NFCeItem();

            }
            // The item is queued before its fields are filled, which keeps the output in the same
            // order as the DTO.
            added.add(i);
            i.setNfce(nfce);
            i.setCentroEstoque(serviceCentroEstoque.get(itemDTO.getCentroEstoqueIdentificador()));
            // CEST is always cleared here, and no DTO value is read for it.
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
            // The lot is found or created from the product, so this line has to come after
            // setProduto.
            i.setLoteFabricacao(serviceLoteFabricacao.findOrCreateLoteUnico(i.getProduto()));
            i.setModeloFiscal(serviceModeloFiscal.get(itemDTO.getModeloFiscalIdentificador()));
            i.setStatus(itemDTO.getStatus());
            // Physical movement comes from the fiscal model only while the note status is
            // authorized or contingency, and is 0 otherwise. In that case a fiscal model must have
            // been resolved on the line above.
            i.setMovimentacaoFisica(EnumConstNFeStatus.isStatusAutorizadaOuContigencia(nfce.getStatus()) ? serviceModeloFiscal.movimentacaoFisicaByModelo(i.getModeloFiscal().getIdentificador()).shortValue() : 0);
            // A non-affirmative item status overrides the value above. Example: the note is
            // authorized and the model yields 1, but the item status is negative, so the movement
            // becomes 0.
            if (!ToolMethods.isAffirmative(i.getStatus())) {
                i.setMovimentacaoFisica((short) 0);
            }
            // NCM is taken from the resolved product, not from the DTO, so it needs setProduto
            // first.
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
            // The pre-supply record is looked up by its sync serial rather than by an identifier.
            i.setPreAbastecimento(servicePreAbastecimento.getBySerial(itemDTO.getPreAbastecimentoSerialForSinc()));
            i.setQuantidadeComercial(itemDTO.getQuantidadeComercial());
            i.setQuantidadeTributaria(itemDTO.getQuantidadeTributaria());
            i.setRepresentante(serviceRepresentante.get(itemDTO.getRepresentanteIdentificador()));
            // Storing the DTO serial lets a later sync match this same item again.
            i.setSerialForSinc(itemDTO.getSerialForSinc());
            i.setUnidadeMedidaTrib(serviceUnidadeMedida.get(itemDTO.getUnidadeMedidaTribIdentificador()));
            // Any user recorded as cancelling the item is cleared on every sync.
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
            // The item is passed to each tax helper so it can reuse the tax object the item
            // already holds instead of replacing it.
            i.setIcms(getIcms(itemDTO.getIcms(), i));
            i.setIpi(getIpi(itemDTO.getIpi(), i));
            i.setCofins(getCofins(itemDTO.getCofins(), i));
            // getCofins always returns an object, so the chained call reads the incidence it has
            // just resolved, and PIS gets the same incidence. This is why COFINS is built first.
            i.setPis(getPis(itemDTO.getPis(), i, i.getCofins().getIncidenciaPisCofins()));
            // Called only after all fields and tax parts of the item have been set.
            new HelperNFCeItem(i).setNatReceitaPisCofins();
        }
        // Clearing and refilling keeps the same list object on nfce. Because added is a separate
        // list, clearing first does not lose the reused items.
        nfce.getItens().clear();
        nfce.getItens().addAll(added);
    }


    /**
     * Returns true only when no item in either list lacks data in its serial, as judged by
     * isStrWithData. Two empty lists give true. Both searches run before either result is checked.
     */
    private boolean checkIfContainsSerialForSinc(List<NFCeItem> itensNFCe, List<DTONFCeItemV7> itensDTO) {
        Optional<DTONFCeItemV7> found1 = itensDTO.stream().filter(i -> !ToolMethods.isStrWithData(i.getSerialForSinc())).findFirst();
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
     * Reuses the item's existing ICMS object, or creates one if there is none, and then overwrites
     * every listed field from dto, which must be non-null. Incidence, modality and exemption
     * reason are resolved from their identifiers through the lookup services.
     */
    private NFCeItemICMS getIcms(DTONFCeItemICMS dto, NFCeItem item) {
        NFCeItemICMS icms = null;
        if (item.getIcms() != null) {
            icms = item.getIcms();
        } else {
            icms = new NFCeItemICMS();
        }
        // Fields the DTO leaves null are written as null, so earlier values on a reused object do
        // not survive.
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
     * Works the same way for COFINS: it reuses or creates the object, overwrites each field from
     * dto, and resolves the PIS/COFINS incidence through its service. It never returns null, and
     * the PIS step relies on that.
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
     * Reuses or creates the item's PIS object and copies the rate, quantity, value and base from
     * dto. It does not look up the incidence itself.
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
        // The incidence comes from the caller, which passes the one already resolved for COFINS,
        // so both parts of the item share it.
        pis.setIncidenciaPisCofins(inc);
        pis.setQuantidadeVendida(dto.getQuantidadeVendida());
        pis.setValor(dto.getValor());
        pis.setValorBaseCalculo(dto.getValorBaseCalculo());
        return pis;
    }

    /**
     * Reuses or creates the item's IPI object and overwrites its fields from dto. The
     * enquadramento class and the IPI incidence are resolved from their identifiers through the
     * lookup services.
     */
    private NFCeItemIpi getIpi(DTONFCeItemIpi dto, NFCeItem item) {
        NFCeItemIpi ipi = null;
        if (item.getIpi() != null) {
            ipi = item.getIpi();
        } else {
            ipi = new NFCeItemIpi();
        }
        ipi.setAliquota(dto.getAliquota());
        // Both lookups run on every sync, so a changed identifier in the DTO replaces the entity
        // held by a reused object.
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
