/*
 * Chooses which CentroEstoque to use for a company, product and operation, and links parameter
 * records to their child rows. Each getCentroEstoque overload tries sources in a fixed order and
 * returns the first non-null hit. The order is a centre tied to the partner (two overloads only),
 * then the custom suggestion string in OpcoesEstoque, then the product's location record, then the
 * parameter table through the DAO when one of its usage flags is 1, and finally the company's
 * default centre. The overloads differ in whether a Cliente or a Fornecedor reaches the custom and
 * table lookups. The shortest overload loads OpcoesEstoque for the company first.
 */
package com.fenrevio.basementorservice.service.impl.paramcentroestoque;

import com.fenrevio.basementor.constants.enums.paramcentroestoque.EnumConstParamCenEstEntSai;
import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Fornecedor;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.OpcoesEstoque;
import com.fenrevio.basementor.model.vo.ParamCentroEstoque;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.ProdLocCentroEstoque;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.dao.impl.DaoParamCentroEstoqueImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.centroestoque.ServiceCentroEstoqueImpl;
import com.fenrevio.basementorservice.service.impl.opcoesestoque.ServiceOpcoesEstoqueImpl;
import com.fenrevio.basementorservice.service.impl.prodloccentroestoque.ServiceProdLocCentroEstoqueImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceParamCentroEstoqueImpl
        extends ServiceGenericEntityImpl<ParamCentroEstoque, Long, DaoParamCentroEstoqueImpl> {

    /**
     * Used for the partner lookup and for the company-default fallback that ends each
     * getCentroEstoque overload.
     */
    @Autowired
    private ServiceCentroEstoqueImpl serviceCentroEstoqueImpl;

    /**
     * Used only by the three-argument overload, to load the company's stock options.
     */
    @Autowired
    private ServiceOpcoesEstoqueImpl serviceOpcoesEstoqueImpl;

    /**
     * Reads the product-location record that getCentroLocProduto turns into a centre.
     */
    @Autowired
    private ServiceProdLocCentroEstoqueImpl serviceProdLocCentroEstoqueImpl;

    public ServiceParamCentroEstoqueImpl(DaoParamCentroEstoqueImpl repository) {
        super(repository);
    }

    /**
     * Points every child in the six collections back at this parent before it is returned. Null
     * collections are skipped, and the same instance is returned.
     */
    @Override
    public ParamCentroEstoque beforeSave(ParamCentroEstoque vo) {
        if (vo.getClientes() != null) {
            vo.getClientes().forEach(it -> it.setParamCentroEstoque(vo));
        }
        if (vo.getEspecies() != null) {
            vo.getEspecies().forEach(it -> it.setParamCentroEstoque(vo));
        }
        if (vo.getFornecedores() != null) {
            vo.getFornecedores().forEach(it -> it.setParamCentroEstoque(vo));
        }
        if (vo.getNatOperacao() != null) {
            vo.getNatOperacao().forEach(it -> it.setParamCentroEstoque(vo));
        }
        if (vo.getSubespecies() != null) {
            vo.getSubespecies().forEach(it -> it.setParamCentroEstoque(vo));
        }
        if (vo.getUsuarios() != null) {
            vo.getUsuarios().forEach(it -> it.setParamCentroEstoque(vo));
        }
        return vo;
    }

    /**
     * Client-side overload. A partner-specific centre wins even when opcoesEstoque is null;
     * otherwise a null opcoesEstoque ends the search with null rather than the company default.
     */
    public CentroEstoque getCentroEstoque(OpcoesEstoque opcoesEstoque, Empresa empresa, Produto produto, Usuario usuario, NaturezaOperacao naturezaOperacao, Cliente cliente, Pessoa parceiro) {

        //Verifica se o parceiro possui centro estoque definido, para ele
        CentroEstoque centro = getCentroParceiro(parceiro, empresa);
        if (centro != null) {
            return centro;
        }

        if (opcoesEstoque == null) {
            return null;
        }

        // Sets the direction filter for the custom and table lookups. With no operation nature it
        // is AMBOS, entradaSaida 1 gives SAIDA, and any other value gives ENTRADA, so 0 and 2 both
        // give ENTRADA.
        EnumConstParamCenEstEntSai tipoParam = EnumConstParamCenEstEntSai.AMBOS;
        if (naturezaOperacao != null && naturezaOperacao.getEntradaSaida() == 1) {
            tipoParam = EnumConstParamCenEstEntSai.SAIDA;
        } else if (naturezaOperacao != null) {
            tipoParam = EnumConstParamCenEstEntSai.ENTRADA;
        }

        // A null or whitespace-only custom string skips this step. A custom string that matches
        // nothing falls through to the location step instead of returning null.
        if ((opcoesEstoque.getCustomSugestCentEst() != null) && (!opcoesEstoque.getCustomSugestCentEst().trim().isEmpty())) {
            // Fornecedor is passed as null here, so a filter code 3 in the custom string filters
            // with supplier id 0.
            centro = getCentroEstoqueCustom(opcoesEstoque.getCustomSugestCentEst(), tipoParam, opcoesEstoque, empresa, produto, usuario, naturezaOperacao, cliente, null);
            if (centro != null) {
                return centro;
            }
        }

        //LOCALIZACAO
        centro = getCentroLocProduto(empresa, produto, opcoesEstoque);
        if (centro != null) {
            return centro;
        }

        // The table lookup is tried only when at least one of these five usage flags is 1; this
        // client overload does not consult the supplier flag.
        if ((opcoesEstoque != null) && (ToolMethods.isEquals(opcoesEstoque.getUsarParamCentEstNatOperacao(), (short) 1))
                || (ToolMethods.isEquals(opcoesEstoque.getUsarParamCentEstCliente(), (short) 1))
                || (ToolMethods.isEquals(opcoesEstoque.getUsarParamCentEstUsuario(), (short) 1))
                || (ToolMethods.isEquals(opcoesEstoque.getUsarParamCentEstSubespecie(), (short) 1))
                || (ToolMethods.isEquals(opcoesEstoque.getUsarParamCentEstEspecie(), (short) 1))) {

            ParamCentroEstoque param = getGenericDao().getCentroEstoque(opcoesEstoque, empresa, produto, usuario, naturezaOperacao, cliente, tipoParam);
            if (param != null) {
                return param.getCentroEstoque();
            }
        }

        // Reached when every earlier source gave null, or when the table was skipped or had no
        // match.
        return serviceCentroEstoqueImpl.findCentroEstoquePadraoEmp(empresa);
    }

    /**
     * Supplier-side twin of the overload above. It checks sources in the same order, uses the
     * supplier flag instead of the client flag in the table check, and passes cliente as null to
     * the custom lookup.
     */
    public CentroEstoque getCentroEstoque(OpcoesEstoque opcoesEstoque, Empresa empresa, Produto produto, Usuario usuario, NaturezaOperacao naturezaOperacao, Fornecedor fornecedor, Pessoa parceiro) {

        //Verifica se o parceiro possui centro estoque definido, para ele
        CentroEstoque centro = getCentroParceiro(parceiro, empresa);
        if (centro != null) {
            return centro;
        }

        if (opcoesEstoque == null) {
            return null;
        }

        EnumConstParamCenEstEntSai tipoParam = EnumConstParamCenEstEntSai.AMBOS;
        if (naturezaOperacao != null && naturezaOperacao.getEntradaSaida() == 1) {
            tipoParam = EnumConstParamCenEstEntSai.SAIDA;
        } else if (naturezaOperacao != null) {
            tipoParam = EnumConstParamCenEstEntSai.ENTRADA;
        }

        if ((opcoesEstoque.getCustomSugestCentEst() != null) && (!opcoesEstoque.getCustomSugestCentEst().trim().isEmpty())) {
            centro = getCentroEstoqueCustom(opcoesEstoque.getCustomSugestCentEst(), tipoParam, opcoesEstoque, empresa, produto, usuario, naturezaOperacao, null, fornecedor);
            if (centro != null) {
                return centro;
            }
        }

        //LOCALIZACAO
        centro = getCentroLocProduto(empresa, produto, opcoesEstoque);
        if (centro != null) {
            return centro;
        }

        if (ToolMethods.isEquals(opcoesEstoque.getUsarParamCentEstNatOperacao(), (short) 1)
                || (ToolMethods.isEquals(opcoesEstoque.getUsarParamCentEstFornecedor(), (short) 1))
                || (ToolMethods.isEquals(opcoesEstoque.getUsarParamCentEstUsuario(), (short) 1))
                || (ToolMethods.isEquals(opcoesEstoque.getUsarParamCentEstSubespecie(), (short) 1))
                || (ToolMethods.isEquals(opcoesEstoque.getUsarParamCentEstEspecie(), (short) 1))) {
            ParamCentroEstoque param = getGenericDao().getCentroEstoque(opcoesEstoque, empresa, produto, usuario, naturezaOperacao, fornecedor, tipoParam);
            if (param != null) {
                return param.getCentroEstoque();
            }
        }

        return serviceCentroEstoqueImpl.findCentroEstoquePadraoEmp(empresa);
    }

    /**
     * Variant without partner or operation nature. The caller fixes the direction, and only the
     * user, subspecies and species flags enable the table lookup, which uses the DAO method
     * without nature, client or supplier.
     */
    public CentroEstoque getCentroEstoque(OpcoesEstoque opcoesEstoque, Empresa empresa, Produto produto, Usuario usuario, EnumConstParamCenEstEntSai tipoParam) {
        CentroEstoque centro = null;
        if (opcoesEstoque == null) {
            return null;
        }

        if ((opcoesEstoque.getCustomSugestCentEst() != null) && (!opcoesEstoque.getCustomSugestCentEst().trim().isEmpty())) {
            // Usuario is the only party passed, so filter codes 3, 4 and 5 filter with id 0.
            centro = getCentroEstoqueCustom(opcoesEstoque.getCustomSugestCentEst(), tipoParam, opcoesEstoque, empresa, produto, usuario, null, null, null);
            if (centro != null) {
                return centro;
            }
        }


        //LOCALIZACAO
        centro = getCentroLocProduto(empresa, produto, opcoesEstoque);
        if (centro != null) {
            return centro;
        }
        if ((ToolMethods.isEquals(opcoesEstoque.getUsarParamCentEstUsuario(), (short) 1))
                || (ToolMethods.isEquals(opcoesEstoque.getUsarParamCentEstSubespecie(), (short) 1))
                || (ToolMethods.isEquals(opcoesEstoque.getUsarParamCentEstEspecie(), (short) 1))) {

            ParamCentroEstoque param = getGenericDao().getCentroEstoque(opcoesEstoque, empresa, produto, usuario, tipoParam);
            if (param != null) {
                return param.getCentroEstoque();
            }
        }

        return serviceCentroEstoqueImpl.findCentroEstoquePadraoEmp(empresa);
    }

    /**
     * Loads the company's stock options and delegates with no user, so a filter code 2 in the
     * custom string filters with user id 0. If no options are found, the result is null.
     */
    public CentroEstoque getCentroEstoque(Empresa empresa, Produto produto, EnumConstParamCenEstEntSai tipoParam) {
        OpcoesEstoque opcoes = serviceOpcoesEstoqueImpl.get(empresa);
        return getCentroEstoque(opcoes, empresa, produto, null, tipoParam);
    }

    /**
     * With no partner it returns null without a query, and the caller moves on to the next source.
     */
    private CentroEstoque getCentroParceiro(Pessoa parceiro, Empresa empresa) {
        if (parceiro == null) {
            return null;
        }
        return serviceCentroEstoqueImpl.getPorEmpresaParceiro(empresa, parceiro);
    }

    /**
     * The product's location record decides the centre unless the location flag is 0. A missing
     * options object or location record also yields null.
     */
    private CentroEstoque getCentroLocProduto(Empresa empresa, Produto produto, OpcoesEstoque opcoesEstoque) {
        if (opcoesEstoque == null) {
            return null;
        }
        if (ToolMethods.isEquals(opcoesEstoque.getUsarParamCentEstLocProdCenEst(), (short) 0)) {
            return null;
        }
        ProdLocCentroEstoque prodLoc = serviceProdLocCentroEstoqueImpl.get(empresa, produto);
        return prodLoc != null ? prodLoc.getCentroEstoque() : null;
    }

    /**
     * ProdutoEspecie={0}ProdutoSubespecie={1}Usuario={2}Fornecedor={3}Cliente={4}NatOperacao={5}
     */
    private CentroEstoque getCentroEstoqueCustom(String customizacao, EnumConstParamCenEstEntSai tipoParam, OpcoesEstoque opcoesEstoque, Empresa empresa, Produto produto, Usuario usuario, NaturezaOperacao naturezaOperacao, Cliente cliente, Fornecedor fornecedor) {
        // The custom string holds alternatives separated by '/', each a ';'-separated list of the
        // filter codes in the Javadoc. Alternatives are tried left to right, and the first one the
        // DAO matches decides. For example, "0;2/1" first filters by species plus user, then by
        // subspecies alone.
        for (int i = 0; i < customizacao.split("/").length; i++) {
            String iCustomizacao = customizacao.split("/")[i];

            // Every filter starts off (0) with id 0 for each alternative. Only the codes present
            // in that alternative switch a filter on, and codes outside 0 to 5 are ignored.
            Short filtrarEspecie = 0;
            Long idEspecie = 0l;
            Short filtrarSubEspecie = 0;
            Long idSubEspecie = 0l;
            Short filtrarUsuario = 0;
            Long idUsuario = 0l;
            Short filtrarNatOp = 0;
            Long idNatOperacao = 0l;
            Short filtrarFornecedor = 0;
            Long idFornecedor = 0l;
            Short filtrarCliente = 0;
            Long idCliente = 0l;

            for (int j = 0; j < iCustomizacao.split(";").length; j++) {
                String filtro = iCustomizacao.split(";")[j];
                if (ToolMethods.isEquals(filtro, "0")) {
                    filtrarEspecie = 1;
                    // Without a product, the species filter stays on with id 0; the subspecies
                    // filter below behaves the same.
                    if (produto != null) {
                        idEspecie = produto.getEspecie().getIdentificador();
                    }
                }
                if (ToolMethods.isEquals(filtro, "1")) {
                    filtrarSubEspecie = 1;
                    if (produto != null) {
                        idSubEspecie = produto.getSubEspecie().getIdentificador();
                    }
                }
                if (ToolMethods.isEquals(filtro, "2")) {
                    filtrarUsuario = 1;
                    // A missing party leaves the filter on with id 0 instead of dropping it, and
                    // codes 3, 4 and 5 follow the same rule.
                    idUsuario = usuario != null ? usuario.getIdentificador() : 0l;
                }
                if (ToolMethods.isEquals(filtro, "3")) {
                    filtrarFornecedor = 1;
                    idFornecedor = fornecedor != null ? fornecedor.getIdentificador() : 0l;
                }
                if (ToolMethods.isEquals(filtro, "4")) {
                    filtrarCliente = 1;
                    idCliente = cliente != null ? cliente.getIdentificador() : 0l;
                }
                if (ToolMethods.isEquals(filtro, "5")) {
                    filtrarNatOp = 1;
                    idNatOperacao = naturezaOperacao != null ? naturezaOperacao.getIdentificador() : 0l;
                }
            }
            // Runs one DAO query per alternative, with each filter flag paired with its id.
            ParamCentroEstoque param = getGenericDao().getCentroEstoqueCustomizado(tipoParam, empresa, filtrarEspecie, idEspecie, filtrarSubEspecie, idSubEspecie, filtrarUsuario, idUsuario, filtrarFornecedor, idFornecedor, filtrarCliente, idCliente, filtrarNatOp, idNatOperacao);
            if (param != null) {
                return param.getCentroEstoque();
            }
        }
        // No alternative matched, so the calling overload continues with the location step.
        return null;
    }
}
