/*
 * Manages Bem records on top of the generic entity service. Before each save, every child
 * collection gets its back-reference to the Bem and a code is generated. Saving an existing Bem
 * also detaches Bens that the helper reports as removed through the self-reference. The other
 * methods build unsaved DTO templates for fiscal documents, their products and purchase components
 * from invoices, and they recompute purchase and current value from components and accumulated
 * depreciation. It also lists third-party invoice items and turns chosen items into new Bem DTOs
 * through SCompBem.
 */
package com.fenrevio.basementorservice.service.impl.bem;

import com.fenrevio.basementor.constants.enums.ConstEnumCreditoDebito;
import com.fenrevio.basementor.constants.enums.EnumConstantsModeloDocFiscal;
import com.fenrevio.basementor.constants.enums.bem.EnumConstEmitenteDocFiscalBem;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumLancamentoCTBGerencial;
import com.fenrevio.basementor.model.vo.Bem;
import com.fenrevio.basementor.model.vo.BemComponenteCompra;
import com.fenrevio.basementor.model.vo.DepreciacaoBem;
import com.fenrevio.basementor.model.vo.DocFiscalBem;
import com.fenrevio.basementor.model.vo.DocFiscalBemProduto;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ItemNotaTerceiros;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.dao.impl.DaoBemImpl;
import com.fenrevio.basementorservice.helpers.impl.bem.HelperBem;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.baixabem.ServiceBaixaBemImpl;
import com.fenrevio.basementorservice.service.impl.itemnotaterceiros.ServiceItemNotaTerceirosImpl;
import com.fenrevio.basementorservice.service.impl.modelodocfiscal.ServiceModeloDocFiscalImpl;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.ServiceNotaFiscalPropriaImpl;
import com.fenrevio.basementorservice.service.impl.notafiscalterceiros.ServiceNotaFiscalTerceirosImpl;
import com.fenrevio.basementorservice.service.impl.produto.ServiceProdutoImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.number.ToolNumber;
import com.fenrevio.touchvomodel.vo.bem.web.DTOBem;
import com.fenrevio.touchvomodel.vo.depreciacaobem.web.DTODepreciacaoBemRes;
import com.fenrevio.touchvomodel.vo.itemnotaterceiros.web.DTOItemNotaTerceirosRes;
import com.fenrevio.touchvomodel.web.WebDTOResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ServiceBemImpl extends ServiceGenericEntityImpl<Bem, Long, DaoBemImpl> {

    @Autowired
    private ServiceModeloDocFiscalImpl serviceModeloDocFiscal;

    @Autowired
    private ServiceProdutoImpl serviceProduto;

    @Autowired
    private ServiceNotaFiscalTerceirosImpl serviceNotaTerceiros;

    @Autowired
    private ServiceNotaFiscalPropriaImpl serviceNotaPropria;

    @Autowired
    private ServiceBaixaBemImpl serviceBaixaBem;

    @Autowired
    private ServiceItemNotaTerceirosImpl serviceItemNotaTerceiros;

    @Autowired
    private HelperBem helper;

    /**
     * Holds the Bem-specific steps used here: code generation during save, and building a Bem from
     * a third-party invoice item.
     */
    @Autowired
    private SCompBem scomp;

    @Autowired
    public ServiceBemImpl(DaoBemImpl dao) {
        super(dao);
    }

    @Override
    public Bem beforeSaveEntity(Bem vo) {
        try {
            if (isWithData(vo.getBaixasBem())) {
                vo.getBaixasBem().forEach(i -> serviceBaixaBem.beforeSaveEntity(i));
            }

            if (isWithData(vo.getBensTipoDepreciacao())) {
                vo.getBensTipoDepreciacao().forEach(i -> i.setBem(vo));
            }

            if (isWithData(vo.getComponentes())) {
                vo.getComponentes().forEach(i -> i.setBemPrincipal(vo));
            }

            if (isWithData(vo.getComponentesProduto())) {
                vo.getComponentesProduto().forEach(i -> i.setBem(vo));
            }

            // Links form two levels: each DocFiscalBem is tied to vo first, then each of its
            // products to that DocFiscalBem.
            if (isWithData(vo.getDocFiscaisBem())) {
                for (DocFiscalBem docBem : vo.getDocFiscaisBem()) {
                    docBem.setBem(vo);
                    if (isWithData(docBem.getProdutos())) {
                        docBem.getProdutos().forEach(i -> i.setDocFiscalBem(docBem));
                    }
                }
            }

            if(isNotNull(vo.getBemSpedPisCofins())){
                vo.getBemSpedPisCofins().setBem(vo);
            }


            // Code generation runs only after every link above is set, and its not-found or
            // invalid-data failures become runtime exceptions.
            scomp.gerarCodigoBem(vo);

        } catch (ExceptionObjNotFound | ExceptionInvalidData ex) {
            throw new ExceptionRuntimeBase(ex);
        }
        return vo;
    }

    @Override
    public Bem beforeDeleteEntity(Bem entity) {
        if (isNotNull(entity.getEquipamento())) {
            throw new ExceptionRuntimeBase(ExceptionRuntimeBase.getMessageError("E.ERP.0411.007", entity, entity.getEquipamento()));
        }
        return entity;
    }

    @Override
    @Transactional(transactionManager = "transactionManager", propagation = Propagation.REQUIRED)
    public Bem saveOrUpdate(Bem entity) {
        entity = beforeSaveEntity(entity);
        List<Bem> bensRemovidos = new ArrayList<>();
        if (isNotNull(entity.getIdentificador())) {
            // The stored state is read before saveOrUpdateOnly so the helper can compare it with
            // the incoming entity. A new Bem has no identifier and skips the check, leaving the
            // list empty.
            Bem original = get(entity.getIdentificador());
            bensRemovidos = helper.build(entity).bensRemovidosPorAutoreferencia(original);
        }
        entity = saveOrUpdateOnly(entity);
        entity = afterSaveEntity(entity);
        if (isWithData(bensRemovidos)) {
            for (Bem b : bensRemovidos) {
                b.setBemPrincipal(null);
                saveOrUpdate(b);
            }
        }
        return entity;
    }

    /**
     * Returns an unsaved document template defaulted to model NFE_55 with a third-party issuer.
     */
    public DTOBem.DTODocFiscalBem criarDocumentoFiscalPadrao_55() {
        DocFiscalBem vo = new DocFiscalBem();
        vo.setModeloDocFiscal(serviceModeloDocFiscal.findByCodigo(EnumConstantsModeloDocFiscal.NFE_55));
        vo.setIndicadorEmitente(EnumConstEmitenteDocFiscalBem.TIPO_EMITENTE_TERCEIROS.getEnumId());
        return buildToDTOGeneric(vo, DTOBem.DTODocFiscalBem.class);
    }

    /**
     * Gives one unsaved product-line DTO per product found. Identifiers that match nothing add no
     * entry, and the result is empty when none match.
     */
    public List<DTOBem.DTODocFiscalBemProduto> criarProdutoDocumentoFiscal(Long[] identificadores) {
        List<DTOBem.DTODocFiscalBemProduto> ret = new ArrayList<>();
        List<Produto> produtos = serviceProduto.gets(identificadores);
        if (isWithData(produtos)) {
            for (Produto prod : produtos) {
                DocFiscalBemProduto vo = new DocFiscalBemProduto();
                vo.setProduto(prod);
                ret.add(buildToDTOGeneric(vo, DTOBem.DTODocFiscalBemProduto.class));
            }
        }
        return ret;
    }

    /**
     * Each third-party invoice becomes a credit component with its number, series, entry date and
     * total. The helper recalculates the purchase value only when invoices were found. After
     * conversion back to a DTO, apurarValorTotalBem recomputes valorCompra and valorAtual from all
     * components.
     */
    public DTOBem criarNotasEntradaComponentes(DTOBem dto, Long[] identificadores) {
        Bem vo = buildToEntity(dto);
        List<NotaFiscalTerceiros> notas = serviceNotaTerceiros.gets(identificadores);
        if (isWithData(notas)) {
            for (NotaFiscalTerceiros nota : notas) {
                BemComponenteCompra b = new BemComponenteCompra();
                b.setNumeroNota(nota.getNumeroNota());
                b.setSerie(nota.getSerie());
                b.setDataCompra(nota.getDataEntrada());
                b.setValor(nota.getValoresNfTerceiros().getValorTotal());
                b.setDebitoCredito(ConstEnumCreditoDebito.CREDITO.getValue());
                vo.getComponentesProduto().add(b);
            }
            helper.build(vo).calcularValorCompra();
        }
        dto = buildToDTO(vo, DTOBem.class);
        apurarValorTotalBem(dto);
        return dto;
    }

    /**
     * Works like the entry variant, but uses the emission date and skips any invoice whose empresa
     * differs from the given one. The helper still recalculates when every invoice was skipped.
     */
    public DTOBem criarNotasSaidaComponentes(DTOBem dto, Long[] identificadores, Empresa empresa) {
        Bem vo = buildToEntity(dto);
        List<NotaFiscalPropria> notas = serviceNotaPropria.gets(identificadores);
        if (isWithData(notas)) {
            for (NotaFiscalPropria nota : notas) {
                if (isEquals(nota.getEmpresa(), empresa)) {
                    BemComponenteCompra b = new BemComponenteCompra();
                    b.setNumeroNota(nota.getNumeroNota());
                    b.setSerie(nota.getSerie());
                    b.setDataCompra(nota.getDataEmissaoNota());
                    b.setValor(nota.getValoresNfPropria().getValorTotal());
                    b.setDebitoCredito(ConstEnumCreditoDebito.CREDITO.getValue());
                    vo.getComponentesProduto().add(b);
                }
            }
            helper.build(vo).calcularValorCompra();
        }
        dto = buildToDTO(vo, DTOBem.class);
        apurarValorTotalBem(dto);
        return dto;
    }

    /**
     * Returns the total depreciation and its DTO list. A null id or an id with no depreciation
     * records yields (0.00, empty list).
     */
    public ToolMethods.Pair<Double, List<DTODepreciacaoBemRes>> apurarDepreciacoesBem(Long identificadorBem) {
        if (isNotNull(identificadorBem)) {
            List<DepreciacaoBem> depreciacoes = getGenericDao().getApuracoes(identificadorBem);
            if (isWithData(depreciacoes)) {
                return new ToolMethods.Pair<>(
                        helper.calcularValorTotalDepreciacao(depreciacoes),
                        helper.buildDepreciacoesBem(depreciacoes));
            }
        }
        return new ToolMethods.Pair<>(0.00, new ArrayList<>());
    }

    /**
     * Copies ICMS installments, useful-life months and cost centre from the principal and links
     * it, without saving. It fails when the principal id is not found, and with E.ERP.0411.001
     * when the Bem equals its own principal.
     */
    public DTOBem atualizarInformacoesFromBemPrincipal(DTOBem dto, Long idBemPrincipal) throws ExceptionObjNotFound, ExceptionInvalidData {
        Bem bemPrincipal = getOrThrow(idBemPrincipal);
        Bem bem = buildToEntity(dto);
        if (TMethods.isEquals(bem, bemPrincipal)) {
            throw new ExceptionInvalidData("E.ERP.0411.001");
        }
        bem.setNrParcelasIcms(bemPrincipal.getNrParcelasIcms());
        bem.setNrMesesVidaUtil(bemPrincipal.getNrMesesVidaUtil());
        bem.setCentroCusto(bemPrincipal.getCentroCusto());
        bem.setBemPrincipal(bemPrincipal);
        return buildToDTO(bem, DTOBem.class);
    }

    /**
     * Credit components add and every other debitoCredito value subtracts, with a null valor
     * counted as zero. For example, credits of 1000 and 300 and one debit of 200 give 1100. With
     * no components, the DTO's existing valorCompra is kept.
     */
    public void apurarValorTotalBem(DTOBem dto) {
        Double valorCompra = 0.00;
        if(isWithData(dto.getComponentesProduto())){
            for (DTOBem.DTOBemComponenteCompra b: dto.getComponentesProduto()) {
                if(isEquals(b.getDebitoCredito(), EnumLancamentoCTBGerencial.CREDITO.getValue())){
                    valorCompra += ToolNumber.asZeroIfNull(b.getValor());
                }else{
                    valorCompra -= ToolNumber.asZeroIfNull(b.getValor());
                }
            }
            dto.setValorCompra(valorCompra);
        }
        apurarValorAtualBem(dto);
    }

    /**
     * The current value is valorCompra minus other depreciations, minus the non-depreciable part,
     * minus depreciation accumulated up to now. Accumulated depreciation is looked up only for
     * saved Bens. For example, 1100 − 100 − 0 − 250 = 750. valorCompra must not be null because it
     * is unboxed in the subtraction.
     */
    public void apurarValorAtualBem(DTOBem dto) {
        Double totalDepreciado = 0.00;
        if(isNotNull(dto) && isNotNull(dto.getIdentificador())){
            totalDepreciado = ToolNumber.asZeroIfNull(getGenericDao().getDepreciacaoAcumulada(dto.getIdentificador(), new Date()));
        }
        dto.setValorAtual(dto.getValorCompra() - ToolNumber.asZeroIfNull(dto.getValorOutrasDepreciacoes()) - ToolNumber.asZeroIfNull(dto.getValorNaoDepreciavel()) - totalDepreciado);
    }

    /**
     * Both dates arrive as numbers that ToolDate converts to Date. When items are found,
     * helper.validarItensNotas may add messages to result and returns the items to send back. When
     * none are found, only error E.ERP.0411.005 is set.
     */
    public WebDTOResult findItensNotaBem(Long dataInicial, Long dataFinal, Short filtrarFornecedor, Long fornecedorInicial, Long fornecedorFinal, Short filtrarProduto, Long produtoInicial, Long produtoFinal, Integer nrInicial, Integer nrFinal) {
        WebDTOResult result = new WebDTOResult();
        List<ItemNotaTerceiros> itens = serviceItemNotaTerceiros.findItemNotaBem(
                ToolDate.asDate(dataInicial),
                ToolDate.asDate(dataFinal),
                filtrarFornecedor,
                fornecedorInicial,
                fornecedorFinal,
                filtrarProduto,
                produtoInicial,
                produtoFinal,
                nrInicial,
                nrFinal
        );
        if(isWithData(itens)) {

            List<ItemNotaTerceiros> itemNotaTerceiros = helper.validarItensNotas(result, itens);
            result.setResult(buildToDTOGeneric(itemNotaTerceiros,DTOItemNotaTerceirosRes.class ));
        }else{
            result.addErroMessage("E.ERP.0411.005", MessagesBaseMentor.getMsg("E.ERP.0411.005"));
        }
        return result;
    }


    /**
     * Each item is reloaded by identifier, so the first unknown id aborts the whole call. The DTOs
     * keep the input order, and a null or empty input gives an empty list.
     */
    public List<DTOBem> criarBens(List<DTOItemNotaTerceirosRes> itens) throws ExceptionObjNotFound {
        List<DTOBem> bens = new LinkedList<>();
        if(isWithData(itens)){
            for (DTOItemNotaTerceirosRes i : itens) {
                ItemNotaTerceiros item = serviceItemNotaTerceiros.getOrThrow(i.getIdentificador());
                bens.add(buildToDTO(scomp.criarBemItemNotaTerceiros(item), DTOBem.class));
            }
        }
        return bens;
    }
}
