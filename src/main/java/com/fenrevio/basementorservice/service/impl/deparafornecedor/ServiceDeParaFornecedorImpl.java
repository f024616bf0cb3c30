/*
 * Spring service for supplier de/para records (DeParaFornecedor) and their child rows. It prepares
 * a parent before the generic save, forwards lookups to DaoDeParaFornecedorImpl, and turns
 * advanced-search flags into id filters. It also lists every reason a fiscal model fails to fit a
 * given supplier, input product, operation nature and company. All lookups and searches reach the
 * DAO through getGenericDao(), which is the DAO handed to the superclass in the constructor. The
 * fiscal-model methods first load entities by id through the injected services and let
 * ExceptionObjNotFound from their getOrThrow propagate.
 */
package com.fenrevio.basementorservice.service.impl.deparafornecedor;

import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstContrEstadoIcms;
import com.fenrevio.basementor.model.vo.CategoriaPessoa;
import com.fenrevio.basementor.model.vo.CategoriaPessoaModFiscal;
import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.DeParaFornecedor;
import com.fenrevio.basementor.model.vo.DeParaFornecedorCentroEstoque;
import com.fenrevio.basementor.model.vo.DeParaFornecedorEmpresa;
import com.fenrevio.basementor.model.vo.DeParaFornecedorForn;
import com.fenrevio.basementor.model.vo.DeParaFornecedorItem;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Fornecedor;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.ModeloFiscalEmpresa;
import com.fenrevio.basementor.model.vo.ModeloFiscalUF;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.NaturezaOperacaoModFiscal;
import com.fenrevio.basementor.model.vo.OpcoesCompraSuprimentos;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.ProdutoModeloFaturamento;
import com.fenrevio.basementor.model.vo.UnidadeFatFornecedor;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.dao.impl.DaoDeParaFornecedorImpl;
import com.fenrevio.basementorservice.helpers.impl.modelofiscal.HelperModeloFiscal;
import com.fenrevio.basementorservice.helpers.impl.unidadefatfornecedor.HelperUnidadeFatFornecedor;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.empresa.ServiceEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.fornecedor.ServiceFornecedorImpl;
import com.fenrevio.basementorservice.service.impl.modelofiscal.ServiceModeloFiscalImpl;
import com.fenrevio.basementorservice.service.impl.naturezaoperacao.ServiceNaturezaOperacaoImpl;
import com.fenrevio.basementorservice.service.impl.produto.ServiceProdutoImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceDeParaFornecedor;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceDeParaFornecedorImpl extends ServiceGenericEntityImpl<DeParaFornecedor, Long, DaoDeParaFornecedorImpl> implements ServiceDeParaFornecedor {

    /**
     * The constructor injects these collaborators and never reassigns them, so the bean keeps no
     * mutable state of its own.
     */
    private final HelperModeloFiscal helperModeloFiscal;
    private final ServiceProdutoImpl serviceProduto;
    private final ServiceNaturezaOperacaoImpl serviceNaturezaOperacao;
    private final ServiceEmpresaImpl serviceEmpresa;
    private final ServiceFornecedorImpl serviceFornecedor;
    private final ServiceModeloFiscalImpl serviceModeloFiscal;
    private final HelperUnidadeFatFornecedor helperUnidadeFatFornecedor;

    @Autowired
    public ServiceDeParaFornecedorImpl(DaoDeParaFornecedorImpl genericDao,
                                       HelperModeloFiscal helperModeloFiscal,
                                       ServiceProdutoImpl serviceProduto,
                                       ServiceNaturezaOperacaoImpl serviceNaturezaOperacao,
                                       ServiceEmpresaImpl serviceEmpresa,
                                       ServiceFornecedorImpl serviceFornecedor,
                                       ServiceModeloFiscalImpl serviceModeloFiscal,
                                       HelperUnidadeFatFornecedor helperUnidadeFatFornecedor) {
        // The DAO is handed to the superclass, and every query below reaches it through
        // getGenericDao().
        super(genericDao);
        this.helperModeloFiscal = helperModeloFiscal;
        this.serviceEmpresa = serviceEmpresa;
        this.serviceFornecedor = serviceFornecedor;
        this.serviceNaturezaOperacao = serviceNaturezaOperacao;
        this.serviceProduto = serviceProduto;
        this.serviceModeloFiscal = serviceModeloFiscal;
        this.helperUnidadeFatFornecedor = helperUnidadeFatFornecedor;
    }


    /**
     * Points each child row in the four collections (stock centres, companies, suppliers and
     * items) back at vo, so every child carries its owning parent when the record is saved. A
     * collection for which isWithData is false is skipped, and the same vo is returned.
     */
    @Override
    public DeParaFornecedor beforeSave(DeParaFornecedor vo) {
        if (isWithData(vo.getCentroEstoques())) {
            for (DeParaFornecedorCentroEstoque centroEstoque : vo.getCentroEstoques()) {
                centroEstoque.setDeParaFornecedor(vo);
            }
        }
        if (isWithData(vo.getEmpresas())) {
            for (DeParaFornecedorEmpresa empresa : vo.getEmpresas()) {
                empresa.setDeParaFornecedor(vo);
            }
        }
        if (isWithData(vo.getFornecedores())) {
            for (DeParaFornecedorForn fornecedor : vo.getFornecedores()) {
                fornecedor.setDeParaFornecedor(vo);
            }
        }
        if (isWithData(vo.getItens())) {
            for (DeParaFornecedorItem item : vo.getItens()) {
                item.setDeParaFornecedor(vo);
            }
        }
        return vo;
    }

    /**
     * Single-result and list lookups by billing supplier unit. Both delegate straight to the DAO,
     * so what happens when nothing or several rows match is up to the DAO.
     */
    @Override
    public DeParaFornecedor findDeParaFornecedor(UnidadeFatFornecedor fornecedor) {
        return getGenericDao().findDeParaFornecedor(fornecedor);
    }

    @Override
    public List<DeParaFornecedor> findDeParaFornecedorList(UnidadeFatFornecedor fornecedor) {
        return getGenericDao().findDeParaFornecedorList(fornecedor);
    }

    /**
     * Item lookup by supplier code, scoped to a company and to the purchase options passed in.
     */
    @Override
    public DeParaFornecedorItem findDeParaFornecedorItemPorCodigo(UnidadeFatFornecedor fornecedor, String codigo, Empresa empresa, OpcoesCompraSuprimentos opcoesCompra) {
        return getGenericDao().findDeParaFornecedorItemPorCodigo(fornecedor, codigo, empresa, opcoesCompra);
    }

    /**
     * Finds the record for a supplier unit and destination company, narrowed by the output
     * operation nature.
     */
    public DeParaFornecedor findDeParaFornEmpresaNatSaida(UnidadeFatFornecedor fornecedor, Empresa empresaDestino, NaturezaOperacao natSaida) {
        return getGenericDao().findDeParaFornEmpresaNatSaida(fornecedor, empresaDestino, natSaida);
    }

    public DeParaFornecedor findDeParaFornEmpresa(UnidadeFatFornecedor fornecedor, Empresa empresaDestino) {
        return getGenericDao().findDeParaFornEmpresa(fornecedor, empresaDestino);
    }

    /**
     * Delegates to the DAO overload findDeParaFornEmpresa that takes the de/para record and a
     * product, not to the supplier/company lookup above.
     */
    public DeParaFornecedorItem findDeParaItemEntrada(DeParaFornecedor dePara, Produto produto) {
        return getGenericDao().findDeParaFornEmpresa(dePara, produto);
    }

    /**
     * Item lookups within one de/para record, either by supplier code or by output product.
     */
    @Override
    public DeParaFornecedorItem findDeParaFornecedorItemPorCodigo(DeParaFornecedor dePara, String codigo) {
        return getGenericDao().findDeParaFornecedorItemPorCodigo(dePara, codigo);
    }

    @Override
    public DeParaFornecedorItem findDeParaFornecedorItemPorProdutoSaida(DeParaFornecedor dePara, Produto produtoSaida) {
        return getGenericDao().findDeParaFornecedorItemPorProdutoSaida(dePara, produtoSaida);
    }

    /**
     * Advanced search taking entities: each criterion arrives as a flag plus the entity it filters
     * on.
     */
    @Override
    public List<DeParaFornecedor> findBuscaAvancadaDeParaFornecedor(
            Short filtrarCentroEstoque, CentroEstoque centroEstoque, Short filtrarEmpresa, Empresa empresa, Short filtrarFornecedor,
            Fornecedor fornecedor, Short filtrarNaturezaOperacaoEntrada, NaturezaOperacao naturezaOpEntrada, Short filtrarNaturezaOperacaoSaida,
            NaturezaOperacao naturezaOpSaida, Short filtrarProdutoEntrada, Produto produtoEntrada, Short filtrarProdutoSaida, Produto produtoSaida) {

        // Each id starts at 0L and is replaced by the entity's identifier only when its flag
        // equals 1. A flag of 0, null or any other value leaves 0L.
        Long idCentroEstoque = 0L;
        Long idEmpresa = 0L;
        Long idFornecedor = 0L;
        Long idNaturezaOpEntrada = 0L;
        Long idNaturezaOpSaida = 0L;
        Long idProdutoEntrada = 0L;
        Long idProdutoSaida = 0L;

        // When a flag is 1, the matching entity must be non-null, because getIdentificador is
        // called on it. For example, filtrarEmpresa = 1 with an empresa whose id is 7 sends (1,
        // 7L), while filtrarEmpresa = 0 sends (0, 0L) whatever empresa holds.
        if (isEquals(filtrarCentroEstoque, (short) 1)) {
            idCentroEstoque = centroEstoque.getIdentificador();
        }
        if (isEquals(filtrarEmpresa, (short) 1)) {
            idEmpresa = empresa.getIdentificador();
        }
        if (isEquals(filtrarFornecedor, (short) 1)) {
            idFornecedor = fornecedor.getIdentificador();
        }
        if (isEquals(filtrarNaturezaOperacaoEntrada, (short) 1)) {
            idNaturezaOpEntrada = naturezaOpEntrada.getIdentificador();
        }
        if (isEquals(filtrarNaturezaOperacaoSaida, (short) 1)) {
            idNaturezaOpSaida = naturezaOpSaida.getIdentificador();
        }
        if (isEquals(filtrarProdutoEntrada, (short) 1)) {
            idProdutoEntrada = produtoEntrada.getIdentificador();
        }
        if (isEquals(filtrarProdutoSaida, (short) 1)) {
            idProdutoSaida = produtoSaida.getIdentificador();
        }
        List<DeParaFornecedor> list = new ArrayList<>();

        // This is the same DAO overload the web variant calls, and each flag is followed by its id
        // in the argument order.
        list = getGenericDao().findDeParaFornecedorItemPorProdutoSaida(filtrarCentroEstoque,
                idCentroEstoque,
                filtrarEmpresa,
                idEmpresa,
                filtrarFornecedor,
                idFornecedor,
                filtrarNaturezaOperacaoEntrada,
                idNaturezaOpEntrada,
                filtrarNaturezaOperacaoSaida,
                idNaturezaOpSaida,
                filtrarProdutoEntrada,
                idProdutoEntrada,
                filtrarProdutoSaida,
                idProdutoSaida);

        return list;
    }

    /**
     * Loads the product, supplier and operation nature by id, then lets the helper choose the
     * fiscal models for them and the given company. A missing id stops the method with
     * ExceptionObjNotFound before the helper runs.
     */
    public List<ModeloFiscal> findModelosFiscais(
            Long idProduto, Long idFornecedor, Long idNaturezaOperacao, Empresa empresa) throws ExceptionObjNotFound {
        Produto produto = serviceProduto.getOrThrow(idProduto);
        Fornecedor fornecedor = serviceFornecedor.getOrThrow(idFornecedor);
        NaturezaOperacao naturezaOperacao = serviceNaturezaOperacao.getOrThrow(idNaturezaOperacao);
        return helperModeloFiscal.getModelosFiscais(
                produto, fornecedor, naturezaOperacao, empresa);
    }

    /**
     * Returns one localized message for each rule the chosen fiscal model fails for this supplier,
     * input product, operation nature and company, and an empty list means every check passed.
     * Checks do not stop at the first failure, and messages appear in the order the checks run.
     */
    public List<String> depurarModeloFiscal(Long idFornecedor, Long idProdutoEntrada,
                                            Long idNaturezaOperacao, Long idModeloFiscal, Empresa empresa) throws ExceptionObjNotFound {
        Fornecedor fornecedor = serviceFornecedor.getOrThrow(idFornecedor);
        Produto produto = serviceProduto.getOrThrow(idProdutoEntrada);
        NaturezaOperacao naturezaOperacao = serviceNaturezaOperacao.getOrThrow(idNaturezaOperacao);
        ModeloFiscal modeloFiscal = serviceModeloFiscal.getOrThrow(idModeloFiscal);

        List<String> mensagens = new ArrayList<>();

        // Supplier data is read once up front. The chain from getPessoa() down to getUf() and
        // getComplemento() is dereferenced without null checks, so each link must be present.
        CategoriaPessoa categoriaPessoa = fornecedor.getCategoriaPessoa();
        UnidadeFederativa uf = fornecedor.getPessoa().getEndereco().getCidade().getUf();
        String cnpjCpf = fornecedor.getPessoa().getComplemento().getCnpj();
        Short habilitadoSuframa = fornecedor.getPessoa().getComplemento().getHabilitarSuframa();
        Short contribuinteEstado = helperUnidadeFatFornecedor.getContribuinteEstado(fornecedor);

        /*Verifica se a natureza operação do de/para esta vinculada ao modelo fiscal passado.*/
        Boolean achouNatureza = false;
        // A model with no operation natures imposes no restriction here. Otherwise one link to the
        // same nature with ativo equal to 1 is enough. Category, state and company below follow
        // the same pattern.
        if (isWithData(modeloFiscal.getNaturezaOperacao())) {
            for (NaturezaOperacaoModFiscal natureza : modeloFiscal.getNaturezaOperacao()) {
                if (isEquals(naturezaOperacao, natureza.getNaturezaOperacao()) && isEquals(natureza.getAtivo(), 1)) {
                    achouNatureza = true;
                }
            }
            if (!achouNatureza) {
                mensagens.add(getMessage("E.ERP.1706.001"));
            }
        }

        /*Verifica se a categoria da pessoa do fornecedor está vinculada ao modelo fiscal.*/
        Boolean encontrouCategoria = false;
        if (isWithData(modeloFiscal.getCategoriaPessoa())) {
            for (CategoriaPessoaModFiscal categoria : modeloFiscal.getCategoriaPessoa()) {
                if (isEquals(categoriaPessoa, categoria.getCategoriaPessoa()) && isEquals(categoria.getAtivo(), 1)) {
                    encontrouCategoria = true;
                }
            }
            if (!encontrouCategoria) {
                mensagens.add(getMessage("E.ERP.1706.002"));
            }
        }

        /*Verifica se a unidade federativa do fornecedor está vinculada ao modelo fiscal.*/
        Boolean encontrouUf = false;
        if (isWithData(modeloFiscal.getUnidadeFederativas())) {
            for (ModeloFiscalUF modeloFiscalUf : modeloFiscal.getUnidadeFederativas()) {
                if (isEquals(uf, modeloFiscalUf.getUnidadeFederativa()) && isEquals(modeloFiscalUf.getAtivo(), 1)) {
                    encontrouUf = true;
                }
            }
            if (!encontrouUf) {
                // The supplier's state description goes into the message, so uf must be non-null
                // at this point.
                mensagens.add(getMessage("E.ERP.1706.003", uf.getDescricao()));
            }
        }

        /*Verifica se a empresa está vinculada ao modelo fiscal, quando ele é restrito a empresas.*/
        Boolean encontrouEmpresa = false;
        if (isWithData(modeloFiscal.getEmpresas())) {
            for (ModeloFiscalEmpresa modeloFiscalEmpresa : modeloFiscal.getEmpresas()) {
                if (isEquals(empresa, modeloFiscalEmpresa.getEmpresa()) && isEquals(modeloFiscalEmpresa.getAtivo(), 1)) {
                    encontrouEmpresa = true;
                }
            }
            if (!encontrouEmpresa) {
                // The company's toString() is embedded in the message, so empresa must be non-null
                // when the model lists companies.
                mensagens.add(getMessage("E.ERP.1706.004", empresa.toString()));
            }
        }

        /*Verifica se o produto da entrada está vinculado ao modelo fiscal*/
        Boolean achouProduto = false;
        // Unlike the checks above, this one also fails when the model has no product group or an
        // empty product list, so such a model always gets this message. The loop stops at the
        // first active match.
        if (isNotNull(modeloFiscal.getModeloFiscalProduto()) && isWithData(modeloFiscal.getModeloFiscalProduto().getProduto())) {
            for (ProdutoModeloFaturamento produtoModelo : modeloFiscal.getModeloFiscalProduto().getProduto()) {
                if (isEquals(produtoModelo.getProduto(), produto) && isEquals(produtoModelo.getAtivo(), 1)) {
                    achouProduto = true;
                    break;
                }
            }
        }
        if (!achouProduto) {
            mensagens.add(getMessage("E.ERP.1706.013", produto.toString()));
        }


        /*Verifica Se o contribuinte por icms do fornecedor e o mesmo configurado no modelo fiscal.*/
        if (!isEquals(modeloFiscal.getTipoInscricaoEstadual(), (short) 2)) {
            // Type 2 skips the ICMS check. Type 0 accepts only CONTRIBUINTE, 1 accepts
            // NAO_CONTRIBUINTE or ISENTO, 3 only ISENTO, and 4 only NAO_CONTRIBUINTE. Any other
            // type adds no message.
            if (isEquals(modeloFiscal.getTipoInscricaoEstadual(), (short) 0) && !isEquals(contribuinteEstado, EnumConstContrEstadoIcms.CONTRIBUINTE.getEnumId())) {
                mensagens.add(getMessage("E.ERP.1706.005"));
            }
            if (isEquals(modeloFiscal.getTipoInscricaoEstadual(), (short) 1) && !isEquals(contribuinteEstado, EnumConstContrEstadoIcms.NAO_CONTRIBUINTE.getEnumId())
                    && !isEquals(contribuinteEstado, EnumConstContrEstadoIcms.ISENTO.getEnumId())) {
                mensagens.add(getMessage("E.ERP.1706.006"));
            }
            if (isEquals(modeloFiscal.getTipoInscricaoEstadual(), (short) 3) && !isEquals(contribuinteEstado, EnumConstContrEstadoIcms.ISENTO.getEnumId())) {
                mensagens.add(getMessage("E.ERP.1706.007"));
            }
            if (isEquals(modeloFiscal.getTipoInscricaoEstadual(), (short) 4) && !isEquals(contribuinteEstado, EnumConstContrEstadoIcms.NAO_CONTRIBUINTE.getEnumId())) {
                mensagens.add(getMessage("E.ERP.1706.008"));
            }
        }

        /*Verifica Tipo de inscrição federal para o fornecedor e para o modelo fiscal.*/
        String cnpjCpfRefinado = ToolString.refina(cnpjCpf);
        // A null refined tax id counts as length 0. With type 2 nothing is checked; type 0 fails
        // at 11 characters or fewer and type 1 fails above 11. For example, 14 characters pass
        // type 0 but fail type 1, and an empty id fails type 0.
        Integer tamanhoCnpjCpf = isNull(cnpjCpfRefinado) ? 0 : cnpjCpfRefinado.length();
        if (!isEquals(modeloFiscal.getTipoInscricaoFederal(), (short) 2)) {
            if (isEquals(modeloFiscal.getTipoInscricaoFederal(), (short) 0) && tamanhoCnpjCpf <= 11) {
                mensagens.add(getMessage("E.ERP.1706.009"));
            }
            if (isEquals(modeloFiscal.getTipoInscricaoFederal(), (short) 1) && tamanhoCnpjCpf > 11) {
                mensagens.add(getMessage("E.ERP.1706.010"));
            }
        }

        // The model's Suframa flag must equal the supplier's exactly, and any difference adds a
        // message.
        if (!isEquals(modeloFiscal.getSuframa(), habilitadoSuframa)) {
            mensagens.add(getMessage("E.ERP.1706.011"));
        }

        // A null ativo, or any value other than 1, reports the model itself as inactive.
        if (isNull(modeloFiscal.getAtivo()) || !isEquals(modeloFiscal.getAtivo(), 1)) {
            mensagens.add(getMessage("E.ERP.1706.012"));
        }

        return mensagens;
    }


    /**
     * Same search as findBuscaAvancadaDeParaFornecedor, but it takes raw ids, so no entity is
     * dereferenced. An id is forwarded only when its flag is 1 and is 0L otherwise, and a null id
     * with flag 1 is passed to the DAO as null.
     */
    public List<DeParaFornecedor> findBuscaAvancadaDeParaFornecedorWeb(
            Short filtrarCentroEstoque, Long centroEstoqueIdentificador, Short filtrarEmpresa, Long empresaIdentificador,
            Short filtrarFornecedor, Long fornecedorIdentificador, Short filtrarNaturezaOperacaoEntrada, Long naturezaOperacaoEntradaIdentificador,
            Short filtrarNaturezaOperacaoSaida, Long naturezaOperacaoSaidaIdentificador, Short filtrarProdutoEntrada, Long produtoEntradaIdentificador,
            Short filtrarProdutoSaida, Long produtoSaidaIdentificador) {
        Long idCentroEstoque = isEquals(filtrarCentroEstoque, (short) 1) ? centroEstoqueIdentificador : 0L;
        Long idEmpresa = isEquals(filtrarEmpresa, (short) 1) ? empresaIdentificador : 0L;
        Long idFornecedor = isEquals(filtrarFornecedor, (short) 1) ? fornecedorIdentificador : 0L;
        Long idNaturezaOpEntrada = isEquals(filtrarNaturezaOperacaoEntrada, (short) 1) ? naturezaOperacaoEntradaIdentificador : 0L;
        Long idNaturezaOpSaida = isEquals(filtrarNaturezaOperacaoSaida, (short) 1) ? naturezaOperacaoSaidaIdentificador : 0L;
        Long idProdutoEntrada = isEquals(filtrarProdutoEntrada, (short) 1) ? produtoEntradaIdentificador : 0L;
        Long idProdutoSaida = isEquals(filtrarProdutoSaida, (short) 1) ? produtoSaidaIdentificador : 0L;

        return getGenericDao().findDeParaFornecedorItemPorProdutoSaida(filtrarCentroEstoque, idCentroEstoque, filtrarEmpresa, idEmpresa,
                filtrarFornecedor, idFornecedor, filtrarNaturezaOperacaoEntrada, idNaturezaOpEntrada, filtrarNaturezaOperacaoSaida, idNaturezaOpSaida,
                filtrarProdutoEntrada, idProdutoEntrada, filtrarProdutoSaida, idProdutoSaida);
    }
}
