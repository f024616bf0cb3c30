/*
 * Finds the fiscal models (ModeloFiscal) that apply to a product, a nature of operation and a
 * company, for a client or supplier billing unit or for the client or supplier itself, and derives
 * ICMS and IPI rates and the ICMS base reduction from a chosen model. Each lookup method reads the
 * person category, the state (UF) of the address, the CNPJ, the state-taxpayer flag and the
 * Suframa flag from the party, passes them to ServiceModeloFiscalImpl, and raises
 * ExceptionObjNotFound when nothing matches. build stores a model in an instance field that
 * setOpcaoDisponivelNFCe then works on, so build must come first.
 */
package com.fenrevio.basementorservice.helpers.impl.modelofiscal;

import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstPercReducaoBaseCalcIcms;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstTipoAliquotaIcms;
import com.fenrevio.basementor.model.vo.CategoriaPessoa;
import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Fornecedor;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.ModeloFiscalIpi;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.NaturezaOperacaoModFiscal;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementor.model.vo.UnidadeFatFornecedor;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementor.model.vo.UnidadeFederativaOrigDest;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementorservice.helpers.impl.unidadefatcliente.HelperUnidadeFatCliente;
import com.fenrevio.basementorservice.helpers.impl.unidadefatfornecedor.HelperUnidadeFatFornecedor;
import com.fenrevio.basementorservice.service.impl.modelofiscal.ServiceModeloFiscalImpl;
import com.fenrevio.basementorservice.service.impl.unidadefederativaorigdest.ServiceUnidadeFederativaOrigDestImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchvomodel.vo.modelofiscal.web.DTOModeloFiscalProdutoRes;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HelperModeloFiscal implements AbstractHelper<ModeloFiscal> {

    /**
     * Plain instance field set by build and read by get and both setOpcaoDisponivelNFCe methods;
     * it holds whatever model was built last on this instance.
     */
    private ModeloFiscal modeloFiscal;
    @Autowired
    HelperUnidadeFatCliente helperUnidadeFatCliente;
    @Autowired
    HelperUnidadeFatFornecedor helperUnidadeFatFornecedor;
    @Autowired
    ServiceModeloFiscalImpl serviceModeloFiscal;
    @Autowired
    ServiceUnidadeFederativaOrigDestImpl serviceUnidadeFederativaOrigDestImpl;

    @Override
    public ModeloFiscal get() {
        return modeloFiscal;
    }

    @Override
    public HelperModeloFiscal build(ModeloFiscal data) {
        modeloFiscal = data;
        return this;
    }

    /**
     * Derives the NFC-e flag from the natures of operation: it is 1 as soon as any linked nature
     * has natOperacaoDispNFCe equal to 1, and 0 otherwise. For example, natures flagged 0 and 1
     * give 1, and an empty list gives 0. The nature list and each item's nature must be non-null.
     */
    public void setOpcaoDisponivelNFCe() {
        Optional<NaturezaOperacaoModFiscal> found = modeloFiscal.getNaturezaOperacao().stream().filter(i -> ToolMethods.isEquals(i.getNaturezaOperacao().getNatOperacaoDispNFCe(), (short) 1)).findFirst();
        short opcao = 0;
        if (found.isPresent()) {
            opcao = 1;
        }
        // The primitive short is boxed to Short here, which selects the overload that spreads the
        // flag.
        setOpcaoDisponivelNFCe(opcao);
    }

    /**
     * Writes the flag onto the model and then copies it onto each related collection, so that all
     * children agree with the parent. Each of these collections must be non-null, because only the
     * product part is checked.
     */
    public void setOpcaoDisponivelNFCe(Short opcao) {
        modeloFiscal.setDisponivelNFCe(opcao);
        modeloFiscal.getNaturezaOperacao().forEach(i -> i.setDisponivelNFCe(modeloFiscal.getDisponivelNFCe()));
        modeloFiscal.getObservacoesFisco().forEach(i -> i.setDisponivelNFCe(modeloFiscal.getDisponivelNFCe()));
        modeloFiscal.getObservacoesContrib().forEach(i -> i.setDisponivelNFCe(modeloFiscal.getDisponivelNFCe()));
        modeloFiscal.getCategoriaPessoa().forEach(i -> i.setDisponivelNFCe(modeloFiscal.getDisponivelNFCe()));
        modeloFiscal.getEmpresas().forEach(i -> i.setDisponivelNFCe(modeloFiscal.getDisponivelNFCe()));
        modeloFiscal.getNcms().forEach(i -> i.setDisponivelNFCe(modeloFiscal.getDisponivelNFCe()));
        modeloFiscal.getUnidadeFederativas().forEach(i -> i.setDisponivelNFCe(modeloFiscal.getDisponivelNFCe()));
        // The product part is optional, so it is the only one guarded against null; when it is
        // present, both its products and the part itself receive the flag.
        if (modeloFiscal.getModeloFiscalProduto() != null) {
            modeloFiscal.getModeloFiscalProduto().getProduto().forEach(i -> i.setDisponivelNFCe(modeloFiscal.getDisponivelNFCe()));
            modeloFiscal.getModeloFiscalProduto().setDisponivelNFCe(modeloFiscal.getDisponivelNFCe());
        }
    }

    /**
     * Returns the single best model for a client billing unit. Nothing checks the arguments for
     * null, so unidade and its chain of client, person, address, city and complement must all be
     * present. A null result raises code E.ERP.0103.003, whose details also include the product.
     */
    public ModeloFiscal getFirst(
            Produto produto,
            UnidadeFatCliente unidade,
            NaturezaOperacao naturezaOperacao,
            Empresa empresa) throws ExceptionObjNotFound {
        CategoriaPessoa categoriaPessoa = unidade.getCategoriaPessoa();
        // The unit's own category takes precedence, and the client's billing category is used only
        // when the unit has none.
        if (categoriaPessoa == null) {
            categoriaPessoa = unidade.getCliente().getFaturamento().getCategoriaPessoa();
        }
        UnidadeFederativa uf = unidade.getPessoa().getEndereco().getCidade().getUf();
        String cnpj = unidade.getCliente().getPessoa().getComplemento().getCnpj();
        // build sets the unit as that helper's current state before its state-taxpayer flag is
        // read, so the two calls must stay in this order.
        Short contribuinteEstado = helperUnidadeFatCliente.build(unidade).getContribuinteEstado();
        Short habilitarSuframa = unidade.getCliente().getPessoa().getComplemento().getHabilitarSuframa();
        ModeloFiscal mf = serviceModeloFiscal.getFirst(produto, categoriaPessoa, uf, naturezaOperacao, cnpj, contribuinteEstado, habilitarSuframa, empresa);
        if (mf == null) {
            throw new ExceptionObjNotFound(new ExcepCodeDetail("E.ERP.0103.003",
                    new Object[]{empresa,
                        naturezaOperacao,
                        produto,
                        uf,
                        categoriaPessoa,
                        contribuinteEstado,
                        habilitarSuframa
                    }));
        }
        return mf;
    }

    /**
     * Lists every matching model for a client billing unit. If any of the four arguments is null
     * it returns an empty list without querying, but an actual query that finds nothing raises
     * E.ERP.0103.001 instead of returning an empty list.
     */
    public List<ModeloFiscal> getModelosFiscais(
            Produto produto,
            UnidadeFatCliente unidade,
            NaturezaOperacao naturezaOperacao,
            Empresa empresa) throws ExceptionObjNotFound {
        if (produto != null && naturezaOperacao != null && unidade != null && empresa != null) {
            CategoriaPessoa categoriaPessoa = unidade.getCategoriaPessoa();
            if (categoriaPessoa == null) {
                categoriaPessoa = unidade.getCliente().getFaturamento().getCategoriaPessoa();
            }
            UnidadeFederativa uf = unidade.getPessoa().getEndereco().getCidade().getUf();
            String cnpj = unidade.getCliente().getPessoa().getComplemento().getCnpj();
            Short contribuinteEstado = helperUnidadeFatCliente.build(unidade).getContribuinteEstado();
            Short habilitarSuframa = unidade.getCliente().getPessoa().getComplemento().getHabilitarSuframa();
            List<ModeloFiscal> modelos = serviceModeloFiscal.get(categoriaPessoa, produto, uf, naturezaOperacao, cnpj, contribuinteEstado, habilitarSuframa, empresa);
            if (modelos == null || modelos.isEmpty()) {
                throw new ExceptionObjNotFound(new ExcepCodeDetail("E.ERP.0103.001",
                        new Object[]{empresa,
                            naturezaOperacao,
                            uf,
                            categoriaPessoa,
                            contribuinteEstado,
                            habilitarSuframa
                        }));
            }
            return modelos;
        }
        return new LinkedList<>();
    }

    /**
     * Same lookup as the billing-unit version, but for the client itself: the category comes only
     * from the client's billing data, and the state-taxpayer flag is asked of the helper directly
     * from the client, with no build step.
     */
    public List<ModeloFiscal> getModelosFiscais(
            Produto produto,
            Cliente cliente,
            NaturezaOperacao naturezaOperacao,
            Empresa empresa) throws ExceptionObjNotFound {
        if (produto != null && naturezaOperacao != null && cliente != null && empresa != null) {
            CategoriaPessoa categoriaPessoa = cliente.getFaturamento().getCategoriaPessoa();
            UnidadeFederativa uf = cliente.getPessoa().getEndereco().getCidade().getUf();
            String cnpj = cliente.getPessoa().getComplemento().getCnpj();
            Short contribuinteEstado = helperUnidadeFatCliente.getContribuinteEstado(cliente);
            Short habilitarSuframa = cliente.getPessoa().getComplemento().getHabilitarSuframa();
            List<ModeloFiscal> modelos = serviceModeloFiscal.get(categoriaPessoa, produto, uf, naturezaOperacao, cnpj, contribuinteEstado, habilitarSuframa, empresa);
            if (modelos == null || modelos.isEmpty()) {
                throw new ExceptionObjNotFound(new ExcepCodeDetail("E.ERP.0103.001",
                        new Object[]{empresa,
                            naturezaOperacao,
                            uf,
                            categoriaPessoa,
                            contribuinteEstado,
                            habilitarSuframa
                        }));
            }
            return modelos;
        }
        return new LinkedList<>();
    }

    /**
     * Supplier counterpart of getFirst. When the unit has no category it falls back to the
     * supplier's, and a null result raises E.ERP.0103.001 with no product in its details. As with
     * the client version, none of the arguments is checked for null.
     */
    public ModeloFiscal getFirst(
            Produto produto,
            UnidadeFatFornecedor unidade,
            NaturezaOperacao naturezaOperacao,
            Empresa empresa) throws ExceptionObjNotFound {
        CategoriaPessoa categoriaPessoa = unidade.getCategoriaPessoa();
        if (categoriaPessoa == null) {
            categoriaPessoa = unidade.getFornecedor().getCategoriaPessoa();
        }
        UnidadeFederativa uf = unidade.getPessoa().getEndereco().getCidade().getUf();
        String cnpj = unidade.getFornecedor().getPessoa().getComplemento().getCnpj();
        Short contribuinteEstado = helperUnidadeFatFornecedor.build(unidade).getContribuinteEstado();
        Short habilitarSuframa = unidade.getFornecedor().getPessoa().getComplemento().getHabilitarSuframa();
        ModeloFiscal mf = serviceModeloFiscal.getFirst(produto, categoriaPessoa, uf, naturezaOperacao, cnpj, contribuinteEstado, habilitarSuframa, empresa);
        if (mf == null) {
            throw new ExceptionObjNotFound(new ExcepCodeDetail("E.ERP.0103.001",
                    new Object[]{empresa,
                        naturezaOperacao,
                        uf,
                        categoriaPessoa,
                        contribuinteEstado,
                        habilitarSuframa
                    }));
        }
        return mf;
    }

    /**
     * Lists the models for a supplier billing unit. Null arguments give an empty list, and an
     * empty or null service result raises E.ERP.0103.001.
     */
    public List<ModeloFiscal> getModelosFiscais(
            Produto produto,
            UnidadeFatFornecedor unidade,
            NaturezaOperacao naturezaOperacao,
            Empresa empresa) throws ExceptionObjNotFound {
        if (produto != null && naturezaOperacao != null && unidade != null && empresa != null) {
            CategoriaPessoa categoriaPessoa = unidade.getCategoriaPessoa();
            if (categoriaPessoa == null) {
                categoriaPessoa = unidade.getFornecedor().getCategoriaPessoa();
            }
            UnidadeFederativa uf = unidade.getPessoa().getEndereco().getCidade().getUf();
            String cnpj = unidade.getFornecedor().getPessoa().getComplemento().getCnpj();
            Short contribuinteEstado = helperUnidadeFatFornecedor.build(unidade).getContribuinteEstado();
            Short habilitarSuframa = unidade.getFornecedor().getPessoa().getComplemento().getHabilitarSuframa();
            List<ModeloFiscal> modelos = serviceModeloFiscal.get(categoriaPessoa, produto, uf, naturezaOperacao, cnpj, contribuinteEstado, habilitarSuframa, empresa);
            if (modelos == null || modelos.isEmpty()) {
                throw new ExceptionObjNotFound(new ExcepCodeDetail("E.ERP.0103.001",
                        new Object[]{empresa,
                            naturezaOperacao,
                            uf,
                            categoriaPessoa,
                            contribuinteEstado,
                            habilitarSuframa
                        }));
            }
            return modelos;
        }
        return new LinkedList<>();
    }

    /**
     * Supplier-level lookup: the category, UF and CNPJ come straight from the supplier, and the
     * state-taxpayer flag from the unit helper's supplier method.
     */
    public List<ModeloFiscal> getModelosFiscais(
            Produto produto,
            Fornecedor fornecedor,
            NaturezaOperacao naturezaOperacao,
            Empresa empresa) throws ExceptionObjNotFound {
        if (produto != null && naturezaOperacao != null && fornecedor != null && empresa != null) {
            CategoriaPessoa categoriaPessoa = fornecedor.getCategoriaPessoa();
            UnidadeFederativa uf = fornecedor.getPessoa().getEndereco().getCidade().getUf();
            String cnpj = fornecedor.getPessoa().getComplemento().getCnpj();
            Short contribuinteEstado = helperUnidadeFatFornecedor.getContribuinteEstado(fornecedor);
            Short habilitarSuframa = fornecedor.getPessoa().getComplemento().getHabilitarSuframa();
            List<ModeloFiscal> modelos = serviceModeloFiscal.get(categoriaPessoa, produto, uf, naturezaOperacao, cnpj, contribuinteEstado, habilitarSuframa, empresa);
            if (modelos == null || modelos.isEmpty()) {
                throw new ExceptionObjNotFound(new ExcepCodeDetail("E.ERP.0103.001",
                        new Object[]{empresa,
                            naturezaOperacao,
                            uf,
                            categoriaPessoa,
                            contribuinteEstado,
                            habilitarSuframa
                        }));
            }
            return modelos;
        }
        return new LinkedList<>();
    }

    /**
     * Turns the supplier-unit model list into response DTOs that carry only the description, the
     * identifier and the product identifier, one DTO per model and in the same order. Lookup
     * failures from getModelosFiscais pass through unchanged.
     */
    public List<DTOModeloFiscalProdutoRes> getModelosFiscaisCotacao(
            Produto produto,
            UnidadeFatFornecedor unidade,
            NaturezaOperacao naturezaOperacao,
            Empresa empresa) throws ExceptionObjNotFound {
        List<DTOModeloFiscalProdutoRes> result = new ArrayList<>();
        List<ModeloFiscal> dados = getModelosFiscais(produto, unidade, naturezaOperacao, empresa);
        if (dados != null) {
            for (ModeloFiscal m : dados) {
                DTOModeloFiscalProdutoRes dto = new DTOModeloFiscalProdutoRes();
                dto.setDescricao(m.getDescricao());
                dto.setIdentificador(m.getIdentificador());
                if (produto != null) {
                    dto.setProdutoIdentificador(produto.getIdentificador());
                }
                result.add(dto);
            }

        }
        return result;
    }

    /**
     * Picks the ICMS rate in this order. A null product or model gives 0.0. Next, a model whose
     * ICMS type is ALIQ_ICMS_INFORMADA gives its own rate. Then, when origin and destination are
     * the same state, the product's rate applies. Otherwise the rate comes from the
     * origin-destination table, and 0.0 is returned when no table row exists. The destination must
     * be non-null once the model check passes.
     */
    public Double getAliquotaICMS(UnidadeFederativa unidadeFederativafOrigem, UnidadeFederativa unidadeFederativaDestino, Produto produto, ModeloFiscal modeloFiscal) {
        if (produto == null) {
            return 0.0;
        }
        if (modeloFiscal == null) {
            return 0.0;
        }
        if (modeloFiscal.getModeloFiscalIcms() != null && modeloFiscal.getModeloFiscalIcms().getTipoAliquotaIcms() != null && modeloFiscal.getModeloFiscalIcms().getTipoAliquotaIcms() == EnumConstTipoAliquotaIcms.ALIQ_ICMS_INFORMADA.value) {
            return modeloFiscal.getModeloFiscalIcms().getAliquotaIcms();
        }
        // Same state is decided by UnidadeFederativa.equals. For example, with origin and
        // destination both the same UF, no table lookup happens and the product's rate is
        // returned.
        if (unidadeFederativaDestino.equals(unidadeFederativafOrigem)) {
            return produto.getAliquotaIcms();
        }
        // Interstate case: the rate comes from the row stored for this exact origin and
        // destination pair.
        UnidadeFederativaOrigDest unidadeFederativaOrigDest = serviceUnidadeFederativaOrigDestImpl.get(unidadeFederativafOrigem, unidadeFederativaDestino);
        if (unidadeFederativaOrigDest != null) {
            return unidadeFederativaOrigDest.getAliquotaICMS();
        }
        return 0.0;
    }

    /**
     * Chooses the IPI rate by the model's rate type: 1 takes the product's rate, 2 the model's own
     * rate, 3 the rate of the product's NCM, and any other type gives 0.0. A null model or a null
     * product also gives 0.0.
     */
    public Double getAliquotaIpi(Produto produto, ModeloFiscalIpi modIpi) {
        if (modIpi == null) {
            return 0.0;
        }
        Double aliquotaIpi = 0.0;
        if (modIpi != null && produto != null) {
            if (modIpi.getTipoAliquotaIpi() == 1) {
                aliquotaIpi = produto.getAliquotaIpi();
            } else if (modIpi.getTipoAliquotaIpi() == 2) {
                aliquotaIpi = modIpi.getAliquotaIpi();
            } else if (modIpi.getTipoAliquotaIpi() == 3) {
                // A product without an NCM gives 0.0, but when an NCM is present its rate must be
                // non-null, because doubleValue is called on it.
                aliquotaIpi = produto.getNcm() != null ? produto.getNcm().getAliquotaIpi().doubleValue() : 0.0;
            } else {
                aliquotaIpi = 0.0;
            }
            return aliquotaIpi;
        }
        return aliquotaIpi;
    }

    /**
     * Unwraps the model's IPI part and delegates to the overload above, so a model without an IPI
     * part also yields 0.0.
     */
    public Double getAliquotaIpi(Produto produto, ModeloFiscal modeloFiscal) {
        if (modeloFiscal == null) {
            return 0.0;
        }
        return getAliquotaIpi(produto, modeloFiscal.getModeloFiscalIpi());
    }

    /**
     * When the model's ICMS reduction type equals TIPO_PERC_REDUCAO_BC_ICMS_MODELO, the model's
     * own percentage is used; any other type falls back to the product's percentage. A missing
     * model, missing ICMS part or missing product gives 0.0.
     */
    public Double getReducaoBaseCalcIcms(Produto produto, ModeloFiscal modeloFiscal) {
        if (modeloFiscal != null && modeloFiscal.getModeloFiscalIcms() != null && produto != null) {
            if (ToolMethods.isEquals(modeloFiscal.getModeloFiscalIcms().getTipoPercReducaoBaseCalcIcms(), EnumConstPercReducaoBaseCalcIcms.TIPO_PERC_REDUCAO_BC_ICMS_MODELO.getValue())) {
                return modeloFiscal.getModeloFiscalIcms().getReducaoBaseCalcIcms();
            }
            return produto.getReducaoBaseCalcIcms();
        }
        return 0.0;
    }
}
