/*
 * Copies the items of an incoming DTONFCeV14 onto an NFCe entity. It either updates item entities
 * already attached to the note or creates new ones. setItensNFCe walks the DTO items in order and
 * matches each one to an existing item by serialForSinc, but only when every item on both sides
 * carries a serial. It fills the scalar fields, resolves referenced records through the lookup
 * services, and hands each tax group (ICMS, IPI, COFINS, PIS, CBS, IBS) to a private builder that
 * reuses the child object already on the item. The note's item list is then replaced by exactly
 * the items built in this pass.
 */
package com.fenrevio.basementorservice.service.impl.nfce.auxiliar.v14;

import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeStatus;
import com.fenrevio.basementor.model.vo.IncidenciaPisCofins;
import com.fenrevio.basementor.model.vo.NFCe;
import com.fenrevio.basementor.model.vo.NFCeItem;
import com.fenrevio.basementor.model.vo.NFCeItemCbs;
import com.fenrevio.basementor.model.vo.NFCeItemCofins;
import com.fenrevio.basementor.model.vo.NFCeItemICMS;
import com.fenrevio.basementor.model.vo.NFCeItemIbs;
import com.fenrevio.basementor.model.vo.NFCeItemIpi;
import com.fenrevio.basementor.model.vo.NFCeItemPis;
import com.fenrevio.basementorservice.helpers.impl.nfce.HelperNFCeItem;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.centroestoque.ServiceCentroEstoqueImpl;
import com.fenrevio.basementorservice.service.impl.cfop.ServiceCfopImpl;
import com.fenrevio.basementorservice.service.impl.classeenquadramentoipi.ServiceClasseEnquadramentoIPIImpl;
import com.fenrevio.basementorservice.service.impl.classificacaotributariacbsibs.ServiceClassificacaoTributariaCbsIbsImpl;
import com.fenrevio.basementorservice.service.impl.gradecor.ServiceGradeCorImpl;
import com.fenrevio.basementorservice.service.impl.incidenciacbsibs.ServiceIncidenciaCbsIbsImpl;
import com.fenrevio.basementorservice.service.impl.incidenciaicms.ServiceIncidenciaIcmsImpl;
import com.fenrevio.basementorservice.service.impl.incidenciaipi.ServiceIncidenciaIpiImpl;
import com.fenrevio.basementorservice.service.impl.incidenciapiscofins.ServiceIncidenciaPisCofinsImpl;
import com.fenrevio.basementorservice.service.impl.lotefabricacao.ServiceLoteFabricacaoImpl;
import com.fenrevio.basementorservice.service.impl.modalidadeicms.ServiceModalidadeIcmsImpl;
import com.fenrevio.basementorservice.service.impl.modelofiscal.ServiceModeloFiscalImpl;
import com.fenrevio.basementorservice.service.impl.motivodesoneracaoicms.ServiceMotivoDesoneracaoIcmsImpl;
import com.fenrevio.basementorservice.service.impl.nfcepreabastecimento.ServiceNFCePreAbastecimentoImpl;
import com.fenrevio.basementorservice.service.impl.paramtribcbsibs.ServiceParamTribCbsIbsClassImpl;
import com.fenrevio.basementorservice.service.impl.produto.ServiceProdutoImpl;
import com.fenrevio.basementorservice.service.impl.representante.ServiceRepresentanteImpl;
import com.fenrevio.basementorservice.service.impl.unidademedida.ServiceUnidadeMedidaImpl;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.number.ToolNumber;
import com.fenrevio.touchvomodel.vo.nfce.DTONFCeItemCbs;
import com.fenrevio.touchvomodel.vo.nfce.DTONFCeItemCofins;
import com.fenrevio.touchvomodel.vo.nfce.DTONFCeItemICMS;
import com.fenrevio.touchvomodel.vo.nfce.DTONFCeItemIbs;
import com.fenrevio.touchvomodel.vo.nfce.DTONFCeItemIpi;
import com.fenrevio.touchvomodel.vo.nfce.DTONFCeItemPis;
import com.fenrevio.touchvomodel.vo.nfce.v14.DTONFCeItemV14;
import com.fenrevio.touchvomodel.vo.nfce.v14.DTONFCeV14;

import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import org.springframework.stereotype.Service;

/**
 * Spring service whose collaborator services are pulled from Context while an instance is
 * constructed, so each field below is filled once per instance and then used by every call.
 */
@Service
public class AuxItensNFCeV14 extends ServiceGenericImpl {

    /**
     * Lookup services for the records an item references; the get calls in this class pass
     * identifiers taken straight from the DTO.
     */
    ServiceCentroEstoqueImpl serviceCentroEstoque = Context.get(ServiceCentroEstoqueImpl.class);
    ServiceCfopImpl serviceCfop = Context.get(ServiceCfopImpl.class);
    ServiceGradeCorImpl serviceGradeCor = Context.get(ServiceGradeCorImpl.class);
    ServiceLoteFabricacaoImpl serviceLoteFabricacao = Context.get(ServiceLoteFabricacaoImpl.class);
    ServiceProdutoImpl serviceProduto = Context.get(ServiceProdutoImpl.class);
    ServiceModeloFiscalImpl serviceModeloFiscal = Context.get(ServiceModeloFiscalImpl.class);
    ServiceParamTribCbsIbsClassImpl serviceParamTribCbsIbsClassImpl = Context.get(ServiceParamTribCbsIbsClassImpl.class);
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
     * Used by getCbs and getIbs: the incidence service resolves both the ordinary and the Reg
     * incidence identifiers, and the classification service resolves both class identifiers.
     */
    ServiceIncidenciaCbsIbsImpl serviceIncidenciaCbsIbs = Context.get(ServiceIncidenciaCbsIbsImpl.class);
    ServiceClassificacaoTributariaCbsIbsImpl serviceClassTribCbsIbs = Context.get(ServiceClassificacaoTributariaCbsIbsImpl.class);

    /**
     * Rebuilds nfce.getItens() from dto.getItens(). The note's emission date, company and status
     * must already be set, because each item copies the date and company, and the note status
     * decides physical movement. Matched items keep their object identity, so their tax child
     * objects are updated in place rather than replaced.
     */
    public void setItensNFCe(NFCe nfce, DTONFCeV14 dto) {

        // Pool of existing items that may be reused; it stays empty when matching by serial is not
        // possible.
        List<NFCeItem> aux = new LinkedList<>();

        // Reuse happens only when every DTO item and every current item has a non-blank serial.
        // Example: three DTO items with serials and one stored item with a blank serial give
        // false, so all three are built as new objects and the old ones leave the list.
        if (checkIfContainsSerialForSinc(nfce.getItens(), dto.getItens())) {
            aux.addAll(nfce.getItens());
        }

        // Collects the items in DTO order; it becomes the note's new item list at the end.
        List<NFCeItem> added = new LinkedList<>();

        for (DTONFCeItemV14 itemDTO : dto.getItens()) {
            // The first match wins. If two DTO items share the serial of an existing item, both
            // resolve to the same entity, which is added twice and ends up holding the values of
            // the later DTO item.
            Optional<NFCeItem> found = aux.stream().filter(it -> ToolMethods.isEquals(it.getSerialForSinc(), itemDTO.getSerialForSinc())).findFirst();

            NFCeItem i;
            if (found.isPresent()) {
                i = found.get();
            } else {
                i = new NFCeItem();
            }

            // Added before its fields are filled; the list holds the reference, so the assignments
            // below still show up in it.
            added.add(i);
            i.setNfce(nfce);
            // Each referenced record is looked up by the identifier sent in the DTO; the result
            // for an unknown identifier depends on the service's get.
            i.setCentroEstoque(serviceCentroEstoque.get(itemDTO.getCentroEstoqueIdentificador()));
            // CEST and the cancelling user are cleared on every pass, whatever a reused item held
            // before.
            i.setCest(null);
            i.setCfop(serviceCfop.get(itemDTO.getCfopIdentificador()));
            i.setCodigoBarras(itemDTO.getCodigoBarras());
            i.setCodigoBarrasTributavel(itemDTO.getCodigoBarrasTributavel());
            i.setCompoeTotal(itemDTO.getCompoeTotal());
            // Emission date and company come from the note, not the DTO, so every item matches its
            // header.
            i.setDataEmissao(nfce.getDataEmissao());
            i.setEmpresa(nfce.getEmpresa());
            i.setFatorConversao(itemDTO.getFatorConversao());
            i.setGradeCor(serviceGradeCor.get(itemDTO.getGradeCorIdentificador()));
            i.setInfAdicionalProd(itemDTO.getInfAdicionalProd());
            i.setProduto(serviceProduto.get(itemDTO.getProdutoIdentificador()));
            // The lot is derived from the product just assigned, so this must follow setProduto;
            // the product is also read further down for the NCM.
            i.setLoteFabricacao(serviceLoteFabricacao.findOrCreateLoteUnico(i.getProduto()));
            i.setModeloFiscal(serviceModeloFiscal.get(itemDTO.getModeloFiscalIdentificador()));
            // The CBS/IBS parameter is replaced only when the DTO carries an identifier; otherwise
            // a reused item keeps its previous value and a new item keeps none.
            if (ToolMethods.isWithData(itemDTO.getParamTribCbsIbsClassIdentificador())) {
                i.setParamTribCbsIbsClass(serviceParamTribCbsIbsClassImpl.get(itemDTO.getParamTribCbsIbsClassIdentificador()));
            }
            // Status must be set before the movement check below, which reads it back from the
            // item.
            i.setStatus(itemDTO.getStatus());
            // Physical movement comes from the fiscal model only for an authorized or contingency
            // note; any other note status yields 0. It uses the model assigned a few lines above.
            i.setMovimentacaoFisica((EnumConstNFeStatus.isStatusAutorizadaOuContigencia(nfce.getStatus()) ? serviceModeloFiscal.movimentacaoFisicaByModelo(i.getModeloFiscal().getIdentificador()).shortValue() : 0));
            // A non-affirmative item status overrides the model value. Example: an authorized
            // note, a model movement of 1 and a non-affirmative item status give 0.
            if (!ToolMethods.isAffirmative(i.getStatus())) {
                i.setMovimentacaoFisica((short) 0);
            }
            // NCM is copied from the product rather than sent in the DTO.
            i.setNcm(i.getProduto().getNcm());
            i.setNumeroItem(itemDTO.getNumeroItem());
            i.setNumeroPedidoCliente(itemDTO.getNumeroPedidoCliente());
            i.setNumeroPedidoItemCliente(itemDTO.getNumeroPedidoItemCliente());
            // Numeric values that arrive as null are stored as zero through isNulThen0, so none of
            // these amounts is left null.
            i.setPercTributosPrevistos(ToolMethods.isNulThen0(itemDTO.getPercTributosPrevistos()));
            i.setPercValorDesconto(ToolMethods.isNulThen0(itemDTO.getPercValorDesconto()));
            i.setPercValorDespAcess(ToolMethods.isNulThen0(itemDTO.getPercValorDespAcess()));
            i.setPercValorFrete(ToolMethods.isNulThen0(itemDTO.getPercValorFrete()));
            i.setPercValorSeguro(ToolMethods.isNulThen0(itemDTO.getPercValorSeguro()));
            i.setPercentualComissao(ToolMethods.isNulThen0(itemDTO.getPercentualComissao()));
            i.setPercentualDesconto(ToolMethods.isNulThen0(itemDTO.getPercentualDesconto()));
            i.setPercentualDescontoInf(ToolMethods.isNulThen0(itemDTO.getPercentualDescontoInf()));
            i.setPercentualDescontoRat(ToolMethods.isNulThen0(itemDTO.getPercentualDescontoRat()));
            i.setPercentualDespAcess(ToolMethods.isNulThen0(itemDTO.getPercentualDespAcess()));
            i.setPercentualDespAcessInf(ToolMethods.isNulThen0(itemDTO.getPercentualDespAcessInf()));
            i.setPercentualDespAcessRat(ToolMethods.isNulThen0(itemDTO.getPercentualDespAcessRat()));
            i.setPercentualFrete(ToolMethods.isNulThen0(itemDTO.getPercentualFrete()));
            i.setPercentualFreteInf(ToolMethods.isNulThen0(itemDTO.getPercentualFreteInf()));
            i.setPercentualFreteRat(ToolMethods.isNulThen0(itemDTO.getPercentualFreteRat()));
            i.setPercentualSeguro(ToolMethods.isNulThen0(itemDTO.getPercentualSeguro()));
            i.setPercentualSeguroInf(ToolMethods.isNulThen0(itemDTO.getPercentualSeguroInf()));
            i.setPercentualSeguroRat(ToolMethods.isNulThen0(itemDTO.getPercentualSeguroRat()));
            // The pre-supply record is linked by its sync serial rather than by an identifier.
            i.setPreAbastecimento(servicePreAbastecimento.getBySerial(itemDTO.getPreAbastecimentoSerialForSinc()));
            i.setQuantidadeComercial(ToolMethods.isNulThen0(itemDTO.getQuantidadeComercial()));
            i.setQuantidadeTributaria(ToolMethods.isNulThen0(itemDTO.getQuantidadeTributaria()));
            i.setRepresentante(serviceRepresentante.get(itemDTO.getRepresentanteIdentificador()));
            // For a matched item the serial is already equal; for a new item this assignment is
            // what lets a later call find it in the reuse pool.
            i.setSerialForSinc(itemDTO.getSerialForSinc());
            i.setUnidadeMedidaTrib(serviceUnidadeMedida.get(itemDTO.getUnidadeMedidaTribIdentificador()));
            i.setUsuarioCancelamento(null);
            i.setValorCusto(ToolMethods.isNulThen0(itemDTO.getValorCusto()));
            i.setValorDesconto(ToolMethods.isNulThen0(itemDTO.getValorDesconto()));
            // Each charge has a total, an Inf and a Rat value; all three are copied from the DTO
            // as sent, with nothing recomputed here.
            i.setValorDescontoInf(ToolMethods.isNulThen0(itemDTO.getValorDescontoInf()));
            i.setValorDescontoRat(ToolMethods.isNulThen0(itemDTO.getValorDescontoRat()));
            i.setValorDespesasAcessorias(ToolMethods.isNulThen0(itemDTO.getValorDespesasAcessorias()));
            i.setValorDespesasAcessoriasInf(ToolMethods.isNulThen0(itemDTO.getValorDespesasAcessoriasInf()));
            i.setValorDespesasAcessoriasRat(ToolMethods.isNulThen0(itemDTO.getValorDespesasAcessoriasRat()));
            i.setValorFrete(ToolMethods.isNulThen0(itemDTO.getValorFrete()));
            i.setValorFreteInf(ToolMethods.isNulThen0(itemDTO.getValorFreteInf()));
            i.setValorFreteRat(ToolMethods.isNulThen0(itemDTO.getValorFreteRat()));
            i.setValorSeguro(ToolMethods.isNulThen0(itemDTO.getValorSeguro()));
            i.setValorSeguroInf(ToolMethods.isNulThen0(itemDTO.getValorSeguroInf()));
            i.setValorSeguroRat(ToolMethods.isNulThen0(itemDTO.getValorSeguroRat()));
            i.setValorTotal(ToolMethods.isNulThen0(itemDTO.getValorTotal()));
            i.setValorTotalBruto(ToolMethods.isNulThen0(itemDTO.getValorTotalBruto()));
            i.setValorTotalTributos(ToolMethods.isNulThen0(itemDTO.getValorTotalTributos()));
            i.setValorUnitarioComercial(ToolMethods.isNulThen0(itemDTO.getValorUnitarioComercial()));
            i.setValorUnitarioTributario(ToolMethods.isNulThen0(itemDTO.getValorUnitarioTributario()));

            // Each tax builder reuses the child object already on the item. COFINS must be built
            // before PIS, because PIS takes its incidence from COFINS rather than from its own
            // DTO.
            i.setIcms(getIcms(itemDTO.getIcms(), i));
            i.setIpi(getIpi(itemDTO.getIpi(), i));
            i.setCofins(getCofins(itemDTO.getCofins(), i));
            // i.getCofins() is non-null here, because getCofins always returns an object.
            i.setPis(getPis(itemDTO.getPis(), i, i.getCofins().getIncidenciaPisCofins()));

            // CBS and IBS are optional. When the DTO omits them, a reused item keeps its previous
            // CBS/IBS object and values, and a new item has none.
            if (itemDTO.getCbs() != null) {
                i.setCbs(getCbs(itemDTO.getCbs(), i));
            }

            if (itemDTO.getIbs() != null) {
                i.setIbs(getIbs(itemDTO.getIbs(), i));
            }

            // The promotional discount goes through ToolNumber.asZeroIfNull, which also maps null
            // to zero.
            i.setValorDescontoPromocional(ToolNumber.asZeroIfNull(itemDTO.getValorDescontoPromocional()));
            i.setPercentualDescontoPromocional(ToolNumber.asZeroIfNull(itemDTO.getPercentualDescontoPromocional()));

            // Runs after every item field and tax group has been assigned in this pass, so the
            // helper works on the updated item.
            new HelperNFCeItem(i).setNatReceitaPisCofins();

            // Copied as sent, without the null-to-zero default applied to the other amounts.
            i.setValorTotalItemDoc(itemDTO.getValorTotalItemDoc());
        }

        // Replaces the contents of the note's own list instead of setting a new list. Items
        // matched by no DTO item are dropped, and the order follows the DTO.
        nfce.getItens().clear();
        nfce.getItens().addAll(added);
    }

    /**
     * Returns true only when no DTO item and no current item has a blank serial, as judged by
     * isStrWithData. Two empty lists give true; an empty current list simply leaves the pool
     * empty.
     */
    private boolean checkIfContainsSerialForSinc(List<NFCeItem> itensNFCe, List<DTONFCeItemV14> itensDTO) {

        // The first blank serial on either side is enough to turn matching off for the whole call.
        Optional<DTONFCeItemV14> found1 = itensDTO.stream().filter(i -> !ToolMethods.isStrWithData(i.getSerialForSinc())).findFirst();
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
     * Fills the ICMS group, reusing the item's current ICMS object when there is one, so a matched
     * item keeps the same child. Null numbers become zero, and the incidence, modality and relief
     * reason are looked up by identifier. dto must not be null, since its getters are called
     * directly.
     */
    private NFCeItemICMS getIcms(DTONFCeItemICMS dto, NFCeItem item) {
        NFCeItemICMS icms = null;
        if (item.getIcms() != null) {
            icms = item.getIcms();
        } else {
            icms = new NFCeItemICMS();
        }
        icms.setAliquotaIcms(ToolMethods.isNulThen0(dto.getAliquotaIcms()));
        icms.setAliquotaIcmsFundoCombPobreza(ToolMethods.isNulThen0(dto.getAliquotaIcmsFundoCombPobreza()));
        icms.setAliquotaIcmsSTRetido(ToolMethods.isNulThen0(dto.getAliquotaIcmsSTRetido()));
        icms.setAliquotaIcmsSimples(ToolMethods.isNulThen0(dto.getAliquotaIcmsSimples()));
        icms.setIncidenciaIcms(serviceIncidenciaIcms.get(dto.getIncidenciaIcmsIdentificador()));
        icms.setModalidadeIcms(serviceModalidadeIcms.get(dto.getModalidadeIcmsIdentificador()));
        icms.setMotivoDesoneracaoIcms(serviceMotivoDesoneracaoIcms.get(dto.getMotivoDesoneracaoIcmsIdentificador()));
        icms.setPercDiferimento(ToolMethods.isNulThen0(dto.getPercDiferimento()));
        icms.setPercRedBCIcms(ToolMethods.isNulThen0(dto.getPercRedBCIcms()));
        icms.setValorBcCalculoIcms(ToolMethods.isNulThen0(dto.getValorBcCalculoIcms()));
        icms.setValorBcCalculoIcmsFundoCombPobreza(ToolMethods.isNulThen0(dto.getValorBcCalculoIcmsFundoCombPobreza()));
        icms.setValorBcCalculoIcmsStRetido(ToolMethods.isNulThen0(dto.getValorBcCalculoIcmsStRetido()));
        icms.setValorIcms(ToolMethods.isNulThen0(dto.getValorIcms()));
        icms.setValorIcmsDesonerado(ToolMethods.isNulThen0(dto.getValorIcmsDesonerado()));
        icms.setValorIcmsDiferimento(ToolMethods.isNulThen0(dto.getValorIcmsDiferimento()));
        icms.setValorIcmsFundoCombPobreza(ToolMethods.isNulThen0(dto.getValorIcmsFundoCombPobreza()));
        icms.setValorIcmsIsento(ToolMethods.isNulThen0(dto.getValorIcmsIsento()));
        icms.setValorIcmsOutros(ToolMethods.isNulThen0(dto.getValorIcmsOutros()));
        icms.setValorIcmsSimples(ToolMethods.isNulThen0(dto.getValorIcmsSimples()));
        icms.setValorIcmsStRetido(ToolMethods.isNulThen0(dto.getValorIcmsStRetido()));
        icms.setValorIcmsTributado(ToolMethods.isNulThen0(dto.getValorIcmsTributado()));
        icms.setValoricmsOperacao(ToolMethods.isNulThen0(dto.getValoricmsOperacao()));
        icms.setVrNaoTribIcms(ToolMethods.isNulThen0(dto.getVrNaoTribIcms()));
        icms.setValorUnidBCIcmsSTRetAnt(ToolMethods.isNulThen0(dto.getValorUnidBCIcmsSTRetAnt()));
        icms.setValorUnidIcmsSTRetAnt(ToolMethods.isNulThen0(dto.getValorUnidIcmsSTRetAnt()));
        return icms;
    }

    /**
     * Same reuse-or-create pattern for COFINS. The incidence resolved here is later passed to
     * getPis, so both groups end up with the same incidence record.
     */
    private NFCeItemCofins getCofins(DTONFCeItemCofins dto, NFCeItem item) {
        NFCeItemCofins cofins = null;
        if (item.getCofins() != null) {
            cofins = item.getCofins();
        } else {
            cofins = new NFCeItemCofins();
        }
        cofins.setAliquota(ToolMethods.isNulThen0(dto.getAliquota()));
        cofins.setAliquotaQuantidade(ToolMethods.isNulThen0(dto.getAliquotaQuantidade()));
        cofins.setIncidenciaPisCofins(serviceIncidenciaPisCofins.get(dto.getIncidenciaPisCofinsIdentificador()));
        cofins.setQuantidadeVendida(ToolMethods.isNulThen0(dto.getQuantidadeVendida()));
        cofins.setValor(ToolMethods.isNulThen0(dto.getValor()));
        cofins.setValorBaseCalculo(ToolMethods.isNulThen0(dto.getValorBaseCalculo()));
        return cofins;
    }

    /**
     * Builds PIS the same way as COFINS, except that the incidence comes from the inc argument, so
     * the PIS DTO's own incidence identifier is never read.
     */
    private NFCeItemPis getPis(DTONFCeItemPis dto, NFCeItem item, IncidenciaPisCofins inc) {
        NFCeItemPis pis = null;
        if (item.getPis() != null) {
            pis = item.getPis();
        } else {
            pis = new NFCeItemPis();
        }
        pis.setAliquota(ToolMethods.isNulThen0(dto.getAliquota()));
        pis.setAliquotaQuantidade(ToolMethods.isNulThen0(dto.getAliquotaQuantidade()));
        pis.setIncidenciaPisCofins(inc);
        pis.setQuantidadeVendida(ToolMethods.isNulThen0(dto.getQuantidadeVendida()));
        pis.setValor(ToolMethods.isNulThen0(dto.getValor()));
        pis.setValorBaseCalculo(ToolMethods.isNulThen0(dto.getValorBaseCalculo()));
        return pis;
    }

    /**
     * Same reuse-or-create pattern for IPI, with its enquadramento class and incidence looked up
     * by identifier.
     */
    private NFCeItemIpi getIpi(DTONFCeItemIpi dto, NFCeItem item) {
        NFCeItemIpi ipi = null;
        if (item.getIpi() != null) {
            ipi = item.getIpi();
        } else {
            ipi = new NFCeItemIpi();
        }
        ipi.setAliquota(ToolMethods.isNulThen0(dto.getAliquota()));
        ipi.setClasseEnqIpi(serviceClasseEnqIPI.get(dto.getClasseEnqIpiIdentificador()));
        ipi.setIncidenciaIpi(serviceIncidenciaIpi.get(dto.getIncidenciaIpiIdentificador()));
        ipi.setQuantidadeVendida(ToolMethods.isNulThen0(dto.getQuantidadeVendida()));
        ipi.setValorIpiComercio(ToolMethods.isNulThen0(dto.getValorIpiComercio()));
        ipi.setValorIpiIndustria(ToolMethods.isNulThen0(dto.getValorIpiIndustria()));
        ipi.setValorIpiIsento(ToolMethods.isNulThen0(dto.getValorIpiIsento()));
        ipi.setValorIpiObservacao(ToolMethods.isNulThen0(dto.getValorIpiObservacao()));
        ipi.setValorIpiOutros(ToolMethods.isNulThen0(dto.getValorIpiOutros()));
        ipi.setValorIpiTributado(ToolMethods.isNulThen0(dto.getValorIpiTributado()));
        return ipi;
    }

    /**
     * Returns null for a null DTO, although setItensNFCe only calls it with a non-null one.
     * Otherwise it updates the item's existing CBS object or a new one.
     */
    private NFCeItemCbs getCbs(DTONFCeItemCbs dtoCbs, NFCeItem item) {

        if (dtoCbs == null) {
            return null;
        }

        NFCeItemCbs cbs = null;
        if (item.getCbs() != null) {
            cbs = item.getCbs();
        } else {
            cbs = new NFCeItemCbs();
        }

        cbs.setAliquotaCBS(ToolMethods.isNulThen0(dtoCbs.getAliquotaCBS()));
        cbs.setAliquotaCredPresumidoCBS(ToolMethods.isNulThen0(dtoCbs.getAliquotaCredPresumidoCBS()));
        cbs.setAliquotaEfetivaCBS(ToolMethods.isNulThen0(dtoCbs.getAliquotaEfetivaCBS()));
        cbs.setAliquotaDiferimentoCBS(ToolMethods.isNulThen0(dtoCbs.getAliquotaDiferimentoCBS()));
        cbs.setBaseCalculoCBS(ToolMethods.isNulThen0(dtoCbs.getBaseCalculoCBS()));
        cbs.setPercRedAliquotaCBS(ToolMethods.isNulThen0(dtoCbs.getPercRedAliquotaCBS()));
        cbs.setPercRedBC(ToolMethods.isNulThen0(dtoCbs.getPercRedBC()));
        cbs.setValorCBS(ToolMethods.isNulThen0(dtoCbs.getValorCBS()));
        cbs.setValorCredPresCBS(ToolMethods.isNulThen0(dtoCbs.getValorCredPresCBS()));
        cbs.setValorDevCBS(ToolMethods.isNulThen0(dtoCbs.getValorDevCBS()));
        cbs.setValorDiferimentoCBS(ToolMethods.isNulThen0(dtoCbs.getValorDiferimentoCBS()));
        // The ordinary and the Reg incidence fields use the same two lookup services; only the
        // identifiers differ.
        cbs.setIncidenciaTributaria(serviceIncidenciaCbsIbs.get(dtoCbs.getIncidenciaTributariaIdentificador()));
        cbs.setIncidenciaTributariaClass(serviceClassTribCbsIbs.get(dtoCbs.getIncidenciaTributariaClassIdentificador()));
        cbs.setIncidenciaTributariaReg(serviceIncidenciaCbsIbs.get(dtoCbs.getIncidenciaTributariaRegIdentificador()));
        cbs.setIncidenciaTributariaClassReg(serviceClassTribCbsIbs.get(dtoCbs.getIncidenciaTributariaClassRegIdentificador()));
        cbs.setValorEstornoCreditoCbs(ToolMethods.isNulThen0(dtoCbs.getValorEstornoCreditoCbs()));

        // The Reg values are copied separately and also default to zero.
        cbs.setValorCBSReg(ToolMethods.isNulThen0(dtoCbs.getValorCBSReg()));
        cbs.setAliquotaCBSReg(ToolMethods.isNulThen0(dtoCbs.getAliquotaCBSReg()));
        cbs.setAliquotaEfetivaCBSReg(ToolMethods.isNulThen0(dtoCbs.getAliquotaEfetivaCBSReg()));

        return cbs;
    }

    /**
     * Mirror of getCbs for IBS, with the state (UF) and municipal (Mun) amounts kept in separate
     * fields.
     */
    private NFCeItemIbs getIbs(DTONFCeItemIbs dtoIbs, NFCeItem item) {

        if (dtoIbs == null) {
            return null;
        }

        NFCeItemIbs ibs = null;
        if (item.getIbs() != null) {
            ibs = item.getIbs();
        } else {
            ibs = new NFCeItemIbs();
        }

        // Both incidence pairs are resolved before the numeric fields, just as in getCbs.
        ibs.setIncidenciaTributaria(serviceIncidenciaCbsIbs.get(dtoIbs.getIncidenciaTributariaIdentificador()));
        ibs.setIncidenciaTributariaClass(serviceClassTribCbsIbs.get(dtoIbs.getIncidenciaTributariaClassIdentificador()));
        ibs.setIncidenciaTributariaReg(serviceIncidenciaCbsIbs.get(dtoIbs.getIncidenciaTributariaRegIdentificador()));
        ibs.setIncidenciaTributariaClassReg(serviceClassTribCbsIbs.get(dtoIbs.getIncidenciaTributariaClassRegIdentificador()));
        ibs.setAliquotaDiferimentoIBSMun(ToolMethods.isNulThen0(dtoIbs.getAliquotaDiferimentoIBSMun()));
        ibs.setAliquotaDiferimentoIBSUF(ToolMethods.isNulThen0(dtoIbs.getAliquotaDiferimentoIBSUF()));
        ibs.setAliquotaEfetivaIBSMun(ToolMethods.isNulThen0(dtoIbs.getAliquotaEfetivaIBSMun()));
        ibs.setAliquotaEfetivaIBSUF(ToolMethods.isNulThen0(dtoIbs.getAliquotaEfetivaIBSUF()));
        ibs.setAliquotaIBSMun(ToolMethods.isNulThen0(dtoIbs.getAliquotaIBSMun()));
        ibs.setAliquotaIBSUF(ToolMethods.isNulThen0(dtoIbs.getAliquotaIBSUF()));
        ibs.setPercRedAliquotaIBSMun(ToolMethods.isNulThen0(dtoIbs.getPercRedAliquotaIBSMun()));
        ibs.setPercRedAliquotaIBSUF(ToolMethods.isNulThen0(dtoIbs.getPercRedAliquotaIBSUF()));
        ibs.setPercRedBC(ToolMethods.isNulThen0(dtoIbs.getPercRedBC()));
        ibs.setValorBaseCalcIBS(ToolMethods.isNulThen0(dtoIbs.getValorBaseCalcIBS()));
        ibs.setValorDevolucaoIBSMun(ToolMethods.isNulThen0(dtoIbs.getValorDevolucaoIBSMun()));
        ibs.setValorDevolucaoIBSUF(ToolMethods.isNulThen0(dtoIbs.getValorDevolucaoIBSUF()));
        ibs.setValorDiferimentoIBSMun(ToolMethods.isNulThen0(dtoIbs.getValorDiferimentoIBSMun()));
        ibs.setValorDiferimentoIBSUF(ToolMethods.isNulThen0(dtoIbs.getValorDiferimentoIBSUF()));
        ibs.setValorIBSMun(ToolMethods.isNulThen0(dtoIbs.getValorIBSMun()));
        ibs.setValorIBSUF(ToolMethods.isNulThen0(dtoIbs.getValorIBSUF()));
        ibs.setValorEstornoCreditoIbsUF(ToolMethods.isNulThen0(dtoIbs.getValorEstornoCreditoIbsUF()));
        ibs.setValorEstornoCreditoIbsMun(ToolMethods.isNulThen0(dtoIbs.getValorEstornoCreditoIbsMun()));

        // Reg values for the UF and municipal parts default to zero like the rest.
        ibs.setAliquotaIBSUFReg(ToolMethods.isNulThen0(dtoIbs.getAliquotaIBSUFReg()));
        ibs.setAliquotaIBSMunReg(ToolMethods.isNulThen0(dtoIbs.getAliquotaIBSMunReg()));
        ibs.setAliquotaEfetivaIBSUFReg(ToolMethods.isNulThen0(dtoIbs.getAliquotaEfetivaIBSUFReg()));
        ibs.setAliquotaEfetivaIBSMunReg(ToolMethods.isNulThen0(dtoIbs.getAliquotaEfetivaIBSMunReg()));
        ibs.setValorIBSUFReg(ToolMethods.isNulThen0(dtoIbs.getValorIBSUFReg()));
        ibs.setValorIBSMunReg(ToolMethods.isNulThen0(dtoIbs.getValorIBSMunReg()));

        return ibs;
    }


}
