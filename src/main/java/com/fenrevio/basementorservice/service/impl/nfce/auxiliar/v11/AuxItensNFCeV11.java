/*
 * Copies the item list of a version-11 NFC-e transfer object onto an NFCe, turning each identifier
 * into an entity through services fetched from Context. setItensNFCe reuses existing items matched
 * by serialForSinc only when every item on both sides has one; otherwise it builds new items. For
 * each item, getIcms, getIpi, getCofins and getPis fill the tax records in place. getPis must run
 * after getCofins because it takes the PIS/COFINS incidence from the COFINS record. At the end the
 * NFCe's item list is replaced by the rebuilt list, so items missing from the DTO are dropped.
 */
package com.fenrevio.basementorservice.service.impl.nfce.auxiliar.v11;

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
import com.fenrevio.touchvomodel.vo.nfce.v11.DTONFCeItemV11;
import com.fenrevio.touchvomodel.vo.nfce.v11.DTONFCeV11;

import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import org.springframework.stereotype.Service;

@Service
public class AuxItensNFCeV11 extends ServiceGenericImpl {

    /**
     * Lookup services are fetched through Context.get in field initializers, so they are resolved
     * when each instance is built rather than per call. The sync code below assumes each
     * identifier getter from the DTO can be passed straight to these services' get methods.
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
     * Rebuilds nfce's items from dto's items in DTO order. Example: existing serials A and B, DTO
     * serials B and C; B is reused and overwritten, C is created and A is removed. If any item on
     * either side lacks a serial, the reuse pool stays empty, so all items come out new even when
     * serials match.
     */
    public void setItensNFCe(NFCe nfce, DTONFCeV11 dto) {
        // Reuse pool; it stays empty unless the serial check passes.
        List<NFCeItem> aux = new LinkedList<>();
        if (checkIfContainsSerialForSinc(nfce.getItens(), dto.getItens())) {
            aux.addAll(nfce.getItens());
        }

        List<NFCeItem> added = new LinkedList<>();
        for (DTONFCeItemV11 itemDTO : dto.getItens()) {
            // Matches on serial with ToolMethods.isEquals and takes the first hit, so two DTO
            // items with the same serial both resolve to the same existing item, and the later
            // one's values win.
            Optional<NFCeItem> found = aux.stream().filter(it -> ToolMethods.isEquals(it.getSerialForSinc(), itemDTO.getSerialForSinc())).findFirst();
            NFCeItem i;
            if (found.isPresent()) {
                i = found.get();
            } else {
                i = new NFCeItem();
            }
            // The item goes into the result before its fields are set; this works because the list
            // holds the reference that is filled in below.
            added.add(i);
            // Sets the back-reference to the parent note on reused and new items alike.
            i.setNfce(nfce);
            i.setCentroEstoque(serviceCentroEstoque.get(itemDTO.getCentroEstoqueIdentificador()));//  DTO
            // CEST is cleared on every item instead of being read from the DTO.
            i.setCest(null);
            i.setCfop(serviceCfop.get(itemDTO.getCfopIdentificador()));//  DTO
            i.setCodigoBarras(itemDTO.getCodigoBarras());//  DTO
            i.setCodigoBarrasTributavel(itemDTO.getCodigoBarrasTributavel());//  DTO
            i.setCompoeTotal(itemDTO.getCompoeTotal());//  DTO
            // Emission date and company come from the parent note, so the note must have them set
            // before this method runs.
            i.setDataEmissao(nfce.getDataEmissao());
            i.setEmpresa(nfce.getEmpresa());
            i.setFatorConversao(itemDTO.getFatorConversao());//  DTO
            i.setGradeCor(serviceGradeCor.get(itemDTO.getGradeCorIdentificador()));//  DTO
            i.setInfAdicionalProd(itemDTO.getInfAdicionalProd());//  DTO
            // The product must be resolved here because the lot and the NCM below are both derived
            // from it.
            i.setProduto(serviceProduto.get(itemDTO.getProdutoIdentificador()));//  DTO
            // Depends on the product set on the line above; if the order is swapped, the lot
            // lookup gets the previous or a null product.
            i.setLoteFabricacao(serviceLoteFabricacao.findOrCreateLoteUnico(i.getProduto()));
            // The fiscal model must be set before the physical-movement step, which reads its
            // identifier.
            i.setModeloFiscal(serviceModeloFiscal.get(itemDTO.getModeloFiscalIdentificador()));//  DTO
            i.setStatus(itemDTO.getStatus());//  DTO
            // Physical movement comes from the fiscal model only when the note's status is
            // authorized or contingency; any other note status gives 0. For example, an authorized
            // note whose model returns 1 gives 1 here.
            i.setMovimentacaoFisica(EnumConstNFeStatus.isStatusAutorizadaOuContigencia(nfce.getStatus())
                    ? serviceModeloFiscal.movimentacaoFisicaByModelo(i.getModeloFiscal().getIdentificador())
                    .shortValue() : (short) 0);
            // The item's own status can override the step above: if it is not affirmative, the
            // movement is forced to 0, even on an authorized note whose model gave 1.
            if (!ToolMethods.isAffirmative(i.getStatus())) {
                i.setMovimentacaoFisica((short) 0);
            }
            // NCM is taken from the product, not from the DTO, so it follows the product's current
            // classification.
            i.setNcm(i.getProduto().getNcm());
            i.setNumeroItem(itemDTO.getNumeroItem());//  DTO
            i.setNumeroPedidoCliente(itemDTO.getNumeroPedidoCliente());//  DTO
            i.setNumeroPedidoItemCliente(itemDTO.getNumeroPedidoItemCliente());//  DTO
            i.setPercTributosPrevistos(itemDTO.getPercTributosPrevistos());
            i.setPercValorDesconto(itemDTO.getPercValorDesconto());//  DTO
            i.setPercValorDespAcess(itemDTO.getPercValorDespAcess());//  DTO
            i.setPercValorFrete(itemDTO.getPercValorFrete());//  DTO
            i.setPercValorSeguro(itemDTO.getPercValorSeguro());//  DTO
            i.setPercentualComissao(itemDTO.getPercentualComissao());//  DTO
            i.setPercentualDesconto(itemDTO.getPercentualDesconto());
            i.setPercentualDescontoInf(itemDTO.getPercentualDescontoInf());//  DTO
            i.setPercentualDescontoRat(itemDTO.getPercentualDescontoRat());
            i.setPercentualDespAcess(itemDTO.getPercentualDespAcess());
            i.setPercentualDespAcessInf(itemDTO.getPercentualDespAcessInf());//  DTO
            i.setPercentualDespAcessRat(itemDTO.getPercentualDespAcessRat());
            i.setPercentualFrete(itemDTO.getPercentualFrete());
            i.setPercentualFreteInf(itemDTO.getPercentualFreteInf());//  DTO
            i.setPercentualFreteRat(itemDTO.getPercentualFreteRat());
            i.setPercentualSeguro(itemDTO.getPercentualSeguro());
            i.setPercentualSeguroInf(itemDTO.getPercentualSeguroInf());//  DTO
            i.setPercentualSeguroRat(itemDTO.getPercentualSeguroRat());
            // The pre-supply record is looked up by its sync serial rather than by an identifier,
            // unlike the other references.
            i.setPreAbastecimento(servicePreAbastecimento.getBySerial(itemDTO.getPreAbastecimentoSerialForSinc()));//  DTO
            i.setQuantidadeComercial(itemDTO.getQuantidadeComercial());//  DTO
            i.setQuantidadeTributaria(itemDTO.getQuantidadeTributaria());//  DTO
            i.setRepresentante(serviceRepresentante.get(itemDTO.getRepresentanteIdentificador()));//  DTO
            // The serial is copied back from the DTO, so a new item gets the key that a later sync
            // will match on.
            i.setSerialForSinc(itemDTO.getSerialForSinc());//  DTO
            i.setUnidadeMedidaTrib(serviceUnidadeMedida.get(itemDTO.getUnidadeMedidaTribIdentificador()));//  DTO
            // Cancellation user is cleared on every sync, for reused items as well.
            i.setUsuarioCancelamento(null);
            i.setValorCusto(itemDTO.getValorCusto());
            i.setValorDesconto(itemDTO.getValorDesconto());//  DTO
            i.setValorDescontoInf(itemDTO.getValorDescontoInf());
            i.setValorDescontoRat(itemDTO.getValorDescontoRat());
            i.setValorDespesasAcessorias(itemDTO.getValorDespesasAcessorias());//  DTO
            i.setValorDespesasAcessoriasInf(itemDTO.getValorDespesasAcessoriasInf());//  DTO
            i.setValorDespesasAcessoriasRat(itemDTO.getValorDespesasAcessoriasRat());
            i.setValorFrete(itemDTO.getValorFrete());//  DTO
            i.setValorFreteInf(itemDTO.getValorFreteInf());//  DTO
            i.setValorFreteRat(itemDTO.getValorFreteRat());
            i.setValorSeguro(itemDTO.getValorSeguro());//  DTO
            i.setValorSeguroInf(itemDTO.getValorSeguroInf());//  DTO
            i.setValorSeguroRat(itemDTO.getValorSeguroRat());
            i.setValorTotal(itemDTO.getValorTotal());//  DTO
            i.setValorTotalBruto(itemDTO.getValorTotalBruto());//  DTO
            i.setValorTotalTributos(itemDTO.getValorTotalTributos());//  DTO
            i.setValorUnitarioComercial(itemDTO.getValorUnitarioComercial());//  DTO
            i.setValorUnitarioTributario(itemDTO.getValorUnitarioTributario());//  DTO
            // Each tax getter reuses the record already on the item when the item was reused, so
            // the record keeps its identity and only its fields change.
            i.setIcms(getIcms(itemDTO.getIcms(), i));
            i.setIpi(getIpi(itemDTO.getIpi(), i));
            i.setCofins(getCofins(itemDTO.getCofins(), i));
            // Must follow the COFINS line. PIS is given the incidence just resolved for COFINS,
            // and any incidence identifier in the PIS DTO is not read.
            i.setPis(getPis(itemDTO.getPis(), i, i.getCofins().getIncidenciaPisCofins()));

            // Seta a natureza da receita aos dados fiscais.
            new HelperNFCeItem(i).setNatReceitaPisCofins();

        }
        // Clearing and refilling the same list keeps the list instance owned by nfce. Items in
        // added that came from the old list are unaffected, because clear only removes references.
        nfce.getItens().clear();
        nfce.getItens().addAll(added);
    }

    /**
     * Returns true only when no DTO item and no existing item has a blank serial, as judged by
     * ToolMethods.isStrWithData. Empty lists contain no offending item, so two empty lists, or an
     * empty note with a fully serialized DTO, give true.
     */
    @SuppressWarnings("Duplicates")
    private boolean checkIfContainsSerialForSinc(List<NFCeItem> itensNFCe, List<DTONFCeItemV11> itensDTO) {
        // Both searches run before either result is checked; each one stops at the first item
        // whose serial has no data.
        Optional<DTONFCeItemV11> found1 = itensDTO.stream().filter(i -> !ToolMethods.isStrWithData(i.getSerialForSinc())).findFirst();
        Optional<NFCeItem> found2 = itensNFCe.stream().filter(i -> !ToolMethods.isStrWithData(i.getSerialForSinc())).findFirst();

        // A single DTO item without a serial disables reuse for the whole list.
        if (found1.isPresent()) {
            return false;
        }//verifica se todos os itens da DTO possuem serialForSinc

        // A single stored item without a serial also disables reuse, even if every DTO item has
        // one.
        if (found2.isPresent()) {
            return false;
        }//verifica se todos os itens do MODEL possuem serialForSinc

        return true;
    }

    /**
     * Fills the item's ICMS record from the DTO, reusing the existing record when there is one.
     * dto must not be null because its getters are called unconditionally. Every field is
     * overwritten, so a null value in the DTO clears the stored value. Incidence, modality and
     * exemption reason are resolved to entities through their services.
     */
    private NFCeItemICMS getIcms(DTONFCeItemICMS dto, NFCeItem item) {
        NFCeItemICMS icms = null;
        if (item.getIcms() != null) {
            icms = item.getIcms();
        } else {
            icms = new NFCeItemICMS();
        }
        icms.setAliquotaIcms(dto.getAliquotaIcms());//  DTO
        icms.setAliquotaIcmsFundoCombPobreza(dto.getAliquotaIcmsFundoCombPobreza());//  DTO
        icms.setAliquotaIcmsSTRetido(dto.getAliquotaIcmsSTRetido());//  DTO
        icms.setAliquotaIcmsSimples(dto.getAliquotaIcmsSimples());//  DTO
        icms.setIncidenciaIcms(serviceIncidenciaIcms.get(dto.getIncidenciaIcmsIdentificador()));//  DTO
        icms.setModalidadeIcms(serviceModalidadeIcms.get(dto.getModalidadeIcmsIdentificador()));//  DTO
        icms.setMotivoDesoneracaoIcms(serviceMotivoDesoneracaoIcms.get(dto.getMotivoDesoneracaoIcmsIdentificador()));//  DTO
        icms.setPercDiferimento(dto.getPercDiferimento());//  DTO
        icms.setPercRedBCIcms(dto.getPercRedBCIcms());//  DTO
        icms.setValorBcCalculoIcms(dto.getValorBcCalculoIcms());//  DTO
        icms.setValorBcCalculoIcmsFundoCombPobreza(dto.getValorBcCalculoIcmsFundoCombPobreza());//  DTO
        icms.setValorBcCalculoIcmsStRetido(dto.getValorBcCalculoIcmsStRetido());//  DTO
        icms.setValorIcms(dto.getValorIcms());//  DTO
        icms.setValorIcmsDesonerado(dto.getValorIcmsDesonerado());//  DTO
        icms.setValorIcmsDiferimento(dto.getValorIcmsDiferimento());//  DTO
        icms.setValorIcmsFundoCombPobreza(dto.getValorIcmsFundoCombPobreza());//  DTO
        icms.setValorIcmsIsento(dto.getValorIcmsIsento());//  DTO
        icms.setValorIcmsOutros(dto.getValorIcmsOutros());//  DTO
        icms.setValorIcmsSimples(dto.getValorIcmsSimples());//  DTO
        icms.setValorIcmsStRetido(dto.getValorIcmsStRetido());//  DTO
        icms.setValorIcmsTributado(dto.getValorIcmsTributado());//  DTO
        icms.setValoricmsOperacao(dto.getValoricmsOperacao());//  DTO
        icms.setVrNaoTribIcms(dto.getVrNaoTribIcms());//  DTO
        // These two values are copied like the rest and are overwritten on reuse as well.
        icms.setValorUnidBCIcmsSTRetAnt(dto.getValorUnidBCIcmsSTRetAnt());
        icms.setValorUnidIcmsSTRetAnt(dto.getValorUnidIcmsSTRetAnt());
        return icms;
    }

    /**
     * Fills the item's COFINS record from the DTO, reusing the existing one when present. Its
     * incidence is resolved here and later shared with PIS by setItensNFCe, so this record decides
     * the incidence of both taxes.
     */
    private NFCeItemCofins getCofins(DTONFCeItemCofins dto, NFCeItem item) {
        NFCeItemCofins cofins = null;
        if (item.getCofins() != null) {
            cofins = item.getCofins();
        } else {
            cofins = new NFCeItemCofins();
        }
        cofins.setAliquota(dto.getAliquota());//  DTO
        cofins.setAliquotaQuantidade(dto.getAliquotaQuantidade());//  DTO
        // The result of this lookup is what getPis receives as inc, so a null here leaves both
        // COFINS and PIS without an incidence.
        cofins.setIncidenciaPisCofins(serviceIncidenciaPisCofins.get(dto.getIncidenciaPisCofinsIdentificador()));//  DTO
        cofins.setQuantidadeVendida(dto.getQuantidadeVendida());//  DTO
        cofins.setValor(dto.getValor());//  DTO
        cofins.setValorBaseCalculo(dto.getValorBaseCalculo());//  DTO
        return cofins;
    }

    /**
     * Fills the item's PIS record from the DTO, reusing the existing one when present. The
     * incidence comes from the inc parameter instead of the DTO, which keeps PIS and COFINS on the
     * same incidence object.
     */
    private NFCeItemPis getPis(DTONFCeItemPis dto, NFCeItem item, IncidenciaPisCofins inc) {
        NFCeItemPis pis = null;
        if (item.getPis() != null) {
            pis = item.getPis();
        } else {
            pis = new NFCeItemPis();
        }
        pis.setAliquota(dto.getAliquota());//  DTO
        pis.setAliquotaQuantidade(dto.getAliquotaQuantidade());//  DTO
        pis.setIncidenciaPisCofins(inc);
        pis.setQuantidadeVendida(dto.getQuantidadeVendida());//  DTO
        pis.setValor(dto.getValor());//  DTO
        pis.setValorBaseCalculo(dto.getValorBaseCalculo());//  DTO
        return pis;
    }

    /**
     * Fills the item's IPI record from the DTO, reusing the existing one when present. The framing
     * class and the incidence are resolved through their services, and all value fields are
     * overwritten as they come.
     */
    private NFCeItemIpi getIpi(DTONFCeItemIpi dto, NFCeItem item) {
        NFCeItemIpi ipi = null;
        if (item.getIpi() != null) {
            ipi = item.getIpi();
        } else {
            ipi = new NFCeItemIpi();
        }
        ipi.setAliquota(dto.getAliquota());//  DTO
        ipi.setClasseEnqIpi(serviceClasseEnqIPI.get(dto.getClasseEnqIpiIdentificador()));//  DTO
        ipi.setIncidenciaIpi(serviceIncidenciaIpi.get(dto.getIncidenciaIpiIdentificador()));//  DTO
        ipi.setQuantidadeVendida(dto.getQuantidadeVendida());//  DTO
        ipi.setValorIpiComercio(dto.getValorIpiComercio());//  DTO
        ipi.setValorIpiIndustria(dto.getValorIpiIndustria());//  DTO
        ipi.setValorIpiIsento(dto.getValorIpiIsento());//  DTO
        ipi.setValorIpiObservacao(dto.getValorIpiObservacao());//  DTO
        ipi.setValorIpiOutros(dto.getValorIpiOutros());//  DTO
        ipi.setValorIpiTributado(dto.getValorIpiTributado());//  DTO
        return ipi;
    }

}
