/*
 * Serves production routes: it prepares a route and its child collections for saving, delegates
 * route lookups to the route DAO, and builds the DTO pieces a route form needs from the
 * identifiers of grades, technical-sheet models, function groups, SPED production types,
 * productive cells, PCP resource types and product groups. Each builder loads entities through the
 * matching service and turns each into a DTO with a fresh HelperRoteiroProducao. Further methods
 * report products already used in other active routes or repeated within one route, and choose a
 * route for a grade, either by building one or by taking an active one.
 */
package com.fenrevio.basementorservice.service.impl.roteiroproducao;

import com.fenrevio.basementorservice.capsules.impl.CapsEmpresa;
import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.opcoespcp.EnumConstOpcoesPCPOP;
import com.fenrevio.basementor.constants.enums.statusobjeto.EnumConstStatusObjeto;
import com.fenrevio.basementor.model.vo.AnalisePrVendaProd;
import com.fenrevio.basementor.model.vo.CelulaProdutiva;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.FaseProdutiva;
import com.fenrevio.basementor.model.vo.FichaTecRoteiroProducao;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GrupoFuncoesProdutivas;
import com.fenrevio.basementor.model.vo.GrupoProdutos;
import com.fenrevio.basementor.model.vo.ModeloFichaTecnica;
import com.fenrevio.basementor.model.vo.OpcoesPCP;
import com.fenrevio.basementor.model.vo.RoteiroProducao;
import com.fenrevio.basementor.model.vo.RoteiroProducaoTpProdSped;
import com.fenrevio.basementor.model.vo.TipoProducaoSped;
import com.fenrevio.basementor.model.vo.TipoRecursoPCP;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorrules.opcoesdinamicas.CompOpcoes;
import com.fenrevio.basementorservice.dao.impl.DaoRoteiroProducaoImpl;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoespcp.HelperOpcoesPCP;
import com.fenrevio.basementorservice.helpers.impl.roteiroproducao.HelperRoteiroProducao;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.celulaprodutiva.ServiceCelulaProdutivaImpl;
import com.fenrevio.basementorservice.service.impl.empresa.ServiceEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.gradecor.ServiceGradeCorImpl;
import com.fenrevio.basementorservice.service.impl.grupofuncoesprodutivas.ServiceGrupoFuncoesProdutivasImpl;
import com.fenrevio.basementorservice.service.impl.grupoprodutos.ServiceGrupoProdutosImpl;
import com.fenrevio.basementorservice.service.impl.modelofichatecnica.ServiceModeloFichaTecnicaImpl;
import com.fenrevio.basementorservice.service.impl.opcoespcp.ServiceOpcoesPCPImpl;
import com.fenrevio.basementorservice.service.impl.tipoproducaosped.ServiceTipoProducaoSpedImpl;
import com.fenrevio.basementorservice.service.impl.tiporecursopcp.ServiceTipoRecursoPCPImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceRoteiroProducao;
import com.fenrevio.touchvomodel.res.DTOEntidadeRes;
import com.fenrevio.touchvomodel.vo.roteiroproducao.web.DTORoteiroProducao;
import com.fenrevio.touchvomodel.web.WebDTOResult;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service bound to the route DAO through the generic entity base. Collaborators are
 * field-injected; only the DAO comes in through the constructor.
 */
@SuppressWarnings({"unchecked", "Duplicates"})
@Service
public class ServiceRoteiroProducaoImpl extends ServiceGenericEntityImpl<RoteiroProducao, Long, DaoRoteiroProducaoImpl> implements ServiceRoteiroProducao {

    @Autowired
    ServiceGradeCorImpl serviceGradeCor;

    @Autowired
    ServiceModeloFichaTecnicaImpl serviceModeloFichaTecnica;

    @Autowired
    ServiceTipoProducaoSpedImpl serviceTipoProducaoSped;

    @Autowired
    ServiceCelulaProdutivaImpl serviceCelulaProdutiva;

    @Autowired
    ServiceGrupoFuncoesProdutivasImpl serviceGrupoFuncoesProdutivas;

    @Autowired
    ServiceTipoRecursoPCPImpl serviceTipoRecursoPcp;

    @Autowired
    ServiceGrupoProdutosImpl serviceGrupoProdutos;

    // Used only by criarRoteiroProducao, and only when the PCP option for building routes from
    // planned products is set.
    @Autowired
    SCompRoteiroProducao sCompRoteiroProducao;

    @Autowired
    ServiceOpcoesPCPImpl serviceOpcoesPCP;
    @Autowired
    ServiceEmpresaImpl serviceEmpresa;
    // Turns the company's OpcoesPCP into the item list that CompOpcoes reads single options from.
    @Autowired
    HelperOpcoesPCP helperOpcoesPCP;

    // Hands the route DAO to the generic base, whose getGenericDao and getDao accessors the
    // lookups below call.
    @Autowired
    public ServiceRoteiroProducaoImpl(DaoRoteiroProducaoImpl genericDao) {
        super(genericDao);
    }

    // Points every child back at its parent before saving: phases, sheets, grade links, SPED types
    // and product groups at the route, and equipment, resources and function groups at their
    // phase. Sheet values point at their sheet. Null collections are skipped. The same instance is
    // changed and returned, so children added on the client side without a parent reference are
    // linked here.
    @Override
    public RoteiroProducao beforeSave(RoteiroProducao vo) {
        if (vo.getFasesProdutivas() != null) {
            for (FaseProdutiva fase : vo.getFasesProdutivas()) {
                fase.setRoteiroProducao(vo);
                if (fase.getEquipamentos() != null) {
                    fase.getEquipamentos().forEach(i -> i.setFaseProdutiva(fase));
                }
                if (fase.getRecursos() != null) {
                    fase.getRecursos().forEach(i -> i.setFaseProdutiva(fase));
                }
                if (fase.getGrupoFuncoes() != null) {
                    fase.getGrupoFuncoes().forEach(i -> i.setFaseProdutiva(fase));
                }
            }
        }
        if (vo.getFichasTecnicas() != null) {
            for (FichaTecRoteiroProducao ficha : vo.getFichasTecnicas()) {
                ficha.setRoteiroProducao(vo);
                if (ficha.getValoresFichaTec() != null) {
                    ficha.getValoresFichaTec().forEach(i -> i.setFichaTecRotProducao(ficha));
                }
            }
        }
        if (vo.getRoteiroProducaoGrCor() != null) {
            vo.getRoteiroProducaoGrCor().forEach(i -> i.setRoteiroProducao(vo));
        }
        if (vo.getTiposProducaoSped() != null) {
            vo.getTiposProducaoSped().forEach(i -> i.setRoteiroProducao(vo));
        }
        if (vo.getGrupoProdutos() != null) {
            vo.getGrupoProdutos().forEach(i -> i.setRoteiroProducao(vo));
        }
        return vo;
    }

    // Fetches the route that the DAO treats as active for the given grade-color id.
    @Override
    public RoteiroProducao getByIdGradeAtivo(Long idGradeCor) {
        return getGenericDao().getByIdGradeAtivo(idGradeCor);
    }

    // Same lookup as getByIdGradeAtivo, but the DAO returns only the route's id.
    @Override
    public Long getIDRoteiroByIdGradeAtivo(Long idGradeCor) {
        return getGenericDao().getIDRoteiroByIdGradeAtivo(idGradeCor);
    }

    // Phases of one route come back as column-name maps, not entities.
    @Override
    public List<Map<String, Object>> getFasesProdRoteiroMap(Long idRoteiro) {
        return getGenericDao().getFasesProdRoteiroMap(idRoteiro);
    }

    // Looks a route up by the pair of SPED production type and grade-color.
    @Override
    public RoteiroProducao get(TipoProducaoSped tipoProducaoSped, GradeCor gradeCor) {
        return getGenericDao().get(tipoProducaoSped, gradeCor);
    }

    // Overloads are told apart only by the product key type: a Long id here, an auxiliary code
    // string below.
    public RoteiroProducao getByCodProdRevisao(Long idProduto, String revisao) {
        return getDao().getByCodProdRevisao(idProduto, revisao);
    }

    public RoteiroProducao getByCodProdRevisao(String codigoAuxiliar, String revisao) {
        return getDao().getByCodProdRevisao(codigoAuxiliar, revisao);
    }

    // Loads every grade-color of the product and builds one DTO per grade. An empty or null result
    // throws E.ERP.0129.005. Only the first grade's product is checked for being active, and an
    // inactive one throws E.ERP.0129.006.
    public List<DTORoteiroProducao.DTORoteiroProducaoGrCor> buildRoteiroProducaoGrCor(Long idProduto) throws ExceptionValidacaoDados {
        List<GradeCor> grades = serviceGradeCor.getByIdProduto(idProduto);
        if (grades != null && !grades.isEmpty()) {
            if (!isAffimative(grades.get(0).getProdutoGrade().getProduto().getAtivo())) {
                throw new ExceptionValidacaoDados("E.ERP.0129.006");
            }
            return new HelperRoteiroProducao().build(null).buildGradesRoteiro(grades);
        } else {
            throw new ExceptionValidacaoDados("E.ERP.0129.005");
        }
    }

    // Unlike the product-based builder, this checks each grade on its own. An inactive product
    // adds warning E.ERP.0129.006 with the grade's string form and skips that grade. For example,
    // ids [1, 2] where only grade 2's product is inactive return one DTO and one warning. No
    // grades found gives an empty list and no warning.
    public WebDTOResult<List<DTORoteiroProducao.DTORoteiroProducaoGrCor>> buildRoteiroProducaoGrCorByGrade(Long[] identificadores) {
        WebDTOResult<List<DTORoteiroProducao.DTORoteiroProducaoGrCor>> result = new WebDTOResult<>();
        List<GradeCor> grades = serviceGradeCor.gets(identificadores);
        List<DTORoteiroProducao.DTORoteiroProducaoGrCor> ret = new LinkedList<>();
        if (isWithData(grades)) {
            for (GradeCor grade : grades) {
                if (!isAffimative(grade.getProdutoGrade().getProduto().getAtivo())) {
                    result.addWarning("E.ERP.0129.006", String.valueOf(grade));
                    continue;
                }
                ret.add(new HelperRoteiroProducao().build(null).buildGradeRoteiro(grade));
            }
        }
        result.setResult(ret);
        return result;
    }

    // One DTO per technical-sheet model found. Ids that match nothing give an empty list.
    public List<DTORoteiroProducao.DTOFichaTecRoteiroProducao> buildFichaTecRotProducao(Long[] identificadores) throws ExceptionValidacaoDados {
        List<ModeloFichaTecnica> modelos = serviceModeloFichaTecnica.gets(identificadores);
        List<DTORoteiroProducao.DTOFichaTecRoteiroProducao> ret = new LinkedList<>();
        if (isWithData(modelos)) {
            for (ModeloFichaTecnica vo : modelos) {
                ret.add(new HelperRoteiroProducao().build(null).buildFichaTecRotProducao(vo));
            }
        }
        return ret;
    }

    // Builds one formulation DTO per productive function group found, in the order the service
    // returns them.
    public List<DTORoteiroProducao.DTOGrupoFuncoesProdutivasFormulacoes> buildGrupoFuncoesProdutivasFormulacoes(Long[] identificadores) {
        List<GrupoFuncoesProdutivas> grupos = serviceGrupoFuncoesProdutivas.gets(identificadores);
        List<DTORoteiroProducao.DTOGrupoFuncoesProdutivasFormulacoes> ret = new LinkedList<>();
        if (isWithData(grupos)) {
            for (GrupoFuncoesProdutivas vo : grupos) {
                ret.add(new HelperRoteiroProducao().build(null).buildGrupoFuncoesProdutivasFormulacoes(vo));
            }
        }
        return ret;
    }

    // Same rules as the Long overload, but the grades are found by the product's auxiliary code.
    public List<DTORoteiroProducao.DTORoteiroProducaoGrCor> buildRoteiroProducaoGrCor(String codigoAuxiliar) throws ExceptionValidacaoDados {
        List<GradeCor> grades = serviceGradeCor.getByCodAuxProduto(codigoAuxiliar);
        if (grades != null && !grades.isEmpty()) {
            if (!isAffimative(grades.get(0).getProdutoGrade().getProduto().getAtivo())) {
                throw new ExceptionValidacaoDados("E.ERP.0129.006");
            }
            return new HelperRoteiroProducao().build(null).buildGradesRoteiro(grades);
        } else {
            throw new ExceptionValidacaoDados("E.ERP.0129.005");
        }
    }

    // Returns null when the route has no grade links. Otherwise it returns the joined conflict
    // text, or a fixed message when there is no conflict.
    public String verificarProdutosEmOutrosRoteiros(DTORoteiroProducao roteiro) {

        List<DTORoteiroProducao.DTORoteiroProducaoGrCor> grades = roteiro.getRoteiroProducaoGrCor();
        if (grades != null && !grades.isEmpty()) {

            HelperRoteiroProducao helper = new HelperRoteiroProducao().build(null);

            String produtosOutrosRot = "";
            // For each grade in the DTO, loads the routes that have that grade active and appends
            // the helper's report of products already routed elsewhere. Reports for all grades are
            // joined in grade order.
            for (DTORoteiroProducao.DTORoteiroProducaoGrCor gc : roteiro.getRoteiroProducaoGrCor()) {
                List<RoteiroProducao> roteiros = getDao().getRoteiroByIdGradeAtivo(gc.getGradeCorIdentificador());
                produtosOutrosRot = produtosOutrosRot + helper.verificarProdutosEmOutrosRoteiros(roteiro, gc, roteiros);
            }
            // Checks for products repeated within this route's own grade list, apart from the
            // other routes.
            String produtosRepetidos = helper.verificarProdutosRepetidos(roteiro.getRoteiroProducaoGrCor());
            // When both texts are present, other-route conflicts come first: "A" and "B" give
            // "AB". When only one is present, that one is returned alone.
            if ((produtosOutrosRot != null && !produtosOutrosRot.isEmpty()) || (produtosRepetidos != null && !produtosRepetidos.isEmpty())) {
                if ((produtosRepetidos != null && !produtosRepetidos.isEmpty())) {
                    if ((produtosOutrosRot != null && !produtosOutrosRot.isEmpty())) {
                        return (produtosOutrosRot + produtosRepetidos);
                    } else {
                        return produtosRepetidos;
                    }
                } else {
                    return produtosOutrosRot;
                }
            } else {
                return "Produtos Não Encontrados em Outros Roteiros e Não há produtos repretidos neste Roteiro!";
            }

        } else {
            return null;
        }

    }

    // Makes an unsaved link holding the company's default SPED production type, with no route set.
    // Returns null when the company has no PCP options or no default type.
    public RoteiroProducaoTpProdSped getRoteiroTpProducaoPadrao(Empresa empresa) {
        OpcoesPCP opcoesPCP = getSharedData().getOpcoesPCP(empresa);
        if (opcoesPCP != null && opcoesPCP.getTipoProducaoSpedPadrao() != null) {
            RoteiroProducaoTpProdSped vo = new RoteiroProducaoTpProdSped();
            vo.setTipoProducaoSped(opcoesPCP.getTipoProducaoSpedPadrao());
            return vo;
        }
        return null;
    }

    // Each SPED production type found becomes one route-type DTO. No match gives an empty list.
    public List<DTORoteiroProducao.DTORoteiroProducaoTpProdSped> getRoteiroTpProducao(Long[] identificadores) {
        List<TipoProducaoSped> roteiros = serviceTipoProducaoSped.gets(identificadores);
        List<DTORoteiroProducao.DTORoteiroProducaoTpProdSped> ret = new LinkedList<>();
        if (isWithData(roteiros)) {
            for (TipoProducaoSped vo : roteiros) {
                ret.add(new HelperRoteiroProducao().build(null).buildRoteiroProducaoTp(vo));
            }
        }
        return ret;
    }

    // Builds a phase DTO from one productive cell. Returns null when no cell has that id.
    public DTORoteiroProducao.DTOFaseProdutiva buildFaseProdutiva(Long idCelulaProdutiva) {
        CelulaProdutiva vo = serviceCelulaProdutiva.get(idCelulaProdutiva);
        if (vo != null) {
            return new HelperRoteiroProducao().build(null).buildFaseProdutivaRoteiro(vo);
        }
        return null;
    }

    // Only resource types whose status equals ATIVO are built. Others add warning E.ERP.0129.009
    // with their description and are left out.
    public WebDTOResult<List<DTORoteiroProducao.DTOFaseProdutivaTpRecurso>> getTipoRecursoPcp(Long[] identificadores) {
        WebDTOResult<List<DTORoteiroProducao.DTOFaseProdutivaTpRecurso>> result = new WebDTOResult<>();
        List<TipoRecursoPCP> tipos = serviceTipoRecursoPcp.gets(identificadores);
        List<DTORoteiroProducao.DTOFaseProdutivaTpRecurso> ret = new LinkedList<>();
        if (isWithData(tipos)) {
            for (TipoRecursoPCP vo : tipos) {
                if (!isEquals(vo.getAtivo(), EnumConstStatusObjeto.ATIVO.getValue())) {
                    result.addWarning("E.ERP.0129.009", vo.getDescricao());
                    continue;
                }
                ret.add(new HelperRoteiroProducao().build(null).buildFaseProdutivaTpRecurso(vo));
            }
        }
        result.setResult(ret);
        return result;
    }

    // One DTO per product group found. No match gives an empty list.
    public List<DTORoteiroProducao.DTOGrupoProdutoRoteiroProducao> getGrupoProdutosRoteiro(Long[] identificadores) {
        List<GrupoProdutos> grupos = serviceGrupoProdutos.gets(identificadores);
        List<DTORoteiroProducao.DTOGrupoProdutoRoteiroProducao> ret = new LinkedList<>();
        if (isWithData(grupos)) {
            for (GrupoProdutos vo : grupos) {
                ret.add(new HelperRoteiroProducao().build(null).buildGrupoProdutosRoteiro(vo));
            }
        }
        return ret;
    }

    // Both the PCP options and the company are loaded by the id held in capsEmpresa, before any
    // branch is chosen.
    public RoteiroProducao criarRoteiroProducao(AnalisePrVendaProd analisePrecoVenda, GradeCor grade, Short expMelhorRotForm, CapsEmpresa capsEmpresa) {
        final OpcoesPCP opcoesPCP = serviceOpcoesPCP.getByIdEmpresa(capsEmpresa.get());
        final Empresa empresa = serviceEmpresa.get(capsEmpresa.get());
        // Reads the PCP option for building routes from planned products as a Short, to compare
        // with the SIM value.
        final Short rotProducaoFormProdutosPlanProd = CompOpcoes.getOption(helperOpcoesPCP.build(opcoesPCP).getItens(), EnumConstOpcoesPCPOP.ROT_PRODUCAO_FORM_PRODUTOS_PLAN_PROD, Short.class);
        // The option must be SIM and a price analysis must be given to build a new route. With the
        // option SIM but no analysis, and expMelhorRotForm SIM, the grade's active route is
        // returned instead. When neither branch applies, the result is null.
        if (isEquals(rotProducaoFormProdutosPlanProd, EnumConstantsMentorSimNao.SIM.getValue()) && isNotNull(analisePrecoVenda)) {
            return sCompRoteiroProducao.criarRoteiroProducao(analisePrecoVenda, grade, empresa);
        } else if (isEquals(expMelhorRotForm, EnumConstantsMentorSimNao.SIM.getValue())) {
            return this.getByIdGradeAtivo(grade.getIdentificador());
        }
        return null;
    }

    // Maps the active routes of the grade with this id to generic entity response DTOs.
    public List<DTOEntidadeRes> findRoteirosProdAtivos(Long idGradeCor, Empresa empresa) {
        return buildToDTO(findRoteirosProdAtivosEntidade(idGradeCor, empresa), DTOEntidadeRes.class);
    }

    // A null grade gives an empty list rather than a failed lookup.
    public List<RoteiroProducao> findRoteirosProdAtivosEntidade(GradeCor gradeCor, Empresa empresa) {
        if (gradeCor == null) {
            return new LinkedList<>();
        }
        return findRoteirosProdAtivosEntidade(gradeCor.getIdentificador(), empresa);
    }

    // Reloads the grade by id so the DAO receives an entity. An unknown id gives an empty list.
    public List<RoteiroProducao> findRoteirosProdAtivosEntidade(Long idGradeCor, Empresa empresa) {
        GradeCor gradeCor = serviceGradeCor.get(idGradeCor);
        if (gradeCor == null) {
            return new LinkedList<>();
        }
        return getGenericDao().findRoteirosProdAtivos(gradeCor, empresa);
    }

    // Prefers the first active route whose principal flag is affirmative. For routes [R1, R2]
    // where only R2 is principal, R2 is returned. With no principal route, the first in list order
    // (R1) is returned. Null is returned when the grade is null or has no active routes.
    public RoteiroProducao findMelhorRoteiroEntidade(GradeCor gradeCor, Empresa empresa) {
        if (gradeCor == null) {
            return null;
        }
        List<RoteiroProducao> roteiros = findRoteirosProdAtivosEntidade(gradeCor, empresa);
        Optional<RoteiroProducao> found = roteiros.stream().filter(i -> isAffimative(i.getPrincipal())).findFirst();
        if (found.isPresent()) {
            return found.get();
        }
        // List.getFirst needs Java 21 or later. It is reached only when isWithData finds routes in
        // the list.
        return isWithData(roteiros) ? roteiros.getFirst() : null;
    }

}
