/*
 * Turns the production-routing domain objects into the nested DTOs of DTORoteiroProducao:
 * grade/colour entries, technical-sheet templates, SPED production types, groups of productive
 * functions, productive cells with their equipment, PCP resource types and product groups. New
 * entries get numeric fields set to 0 or 0.0, and some are marked active with
 * EnumConstStatusObjeto.ATIVO. Two methods build user-facing validation text: one lists the other
 * routings that hold a product, the other lists products repeated inside one routing. build stores
 * a RoteiroProducao and get returns it, but none of the converters read it, so they work without
 * build. Under Spring's default singleton scope, that stored routing is shared by everyone who
 * uses the bean.
 */
package com.fenrevio.basementorservice.helpers.impl.roteiroproducao;

import com.fenrevio.basementor.constants.enums.statusobjeto.EnumConstStatusObjeto;
import com.fenrevio.basementor.model.vo.CelulaProdutiva;
import com.fenrevio.basementor.model.vo.CelulaProdutivaEquipamento;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GrupoFuncoesProdutivas;
import com.fenrevio.basementor.model.vo.GrupoProdutos;
import com.fenrevio.basementor.model.vo.ItemModeloFichaTecnica;
import com.fenrevio.basementor.model.vo.ModeloFichaTecnica;
import com.fenrevio.basementor.model.vo.RoteiroProducao;
import com.fenrevio.basementor.model.vo.TipoProducaoSped;
import com.fenrevio.basementor.model.vo.TipoRecursoPCP;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchvomodel.vo.roteiroproducao.web.DTORoteiroProducao;
import com.fenrevio.touchvomodel.vo.roteiroproducao.web.DTORoteiroProducao.DTOFaseProdutiva;
import com.fenrevio.touchvomodel.vo.roteiroproducao.web.DTORoteiroProducao.DTOFaseProdutivaEquip;
import com.fenrevio.touchvomodel.vo.roteiroproducao.web.DTORoteiroProducao.DTOFaseProdutivaTpRecurso;
import com.fenrevio.touchvomodel.vo.roteiroproducao.web.DTORoteiroProducao.DTOFichaTecRoteiroProducao;
import com.fenrevio.touchvomodel.vo.roteiroproducao.web.DTORoteiroProducao.DTOGrupoFuncoesProdutivasFormulacoes;
import com.fenrevio.touchvomodel.vo.roteiroproducao.web.DTORoteiroProducao.DTOGrupoProdutoRoteiroProducao;
import com.fenrevio.touchvomodel.vo.roteiroproducao.web.DTORoteiroProducao.DTORoteiroProducaoGrCor;
import com.fenrevio.touchvomodel.vo.roteiroproducao.web.DTORoteiroProducao.DTORoteiroProducaoTpProdSped;
import com.fenrevio.touchvomodel.vo.roteiroproducao.web.DTORoteiroProducao.DTOValorFichaTecRotProducao;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Component;

@Component
public class HelperRoteiroProducao implements AbstractHelper<RoteiroProducao> {

    /**
     * Starts as null and is replaced on each build call.
     */
    private RoteiroProducao roteiroProducao;

    @Override
    public RoteiroProducao get() {
        return roteiroProducao;
    }

    @Override
    public HelperRoteiroProducao build(RoteiroProducao object) {
        this.roteiroProducao = object;
        return this;
    }

    /**
     * Converts the grades one by one and keeps their order. An empty list gives an empty result,
     * and a null list throws a NullPointerException.
     */
    public List<DTORoteiroProducaoGrCor> buildGradesRoteiro(List<GradeCor> grades) {
        List<DTORoteiroProducaoGrCor> ret = new ArrayList<>();
        for (GradeCor g : grades) {
            ret.add(buildGradeRoteiro(g));
        }
        return ret;
    }

    /**
     * Reads the name, identifier and auxiliary code through getProdutoGrade().getProduto(), so
     * both must be non-null. The gradeCor label comes from toString, and
     * verificarProdutosRepetidos later compares entries by that label.
     */
    public DTORoteiroProducaoGrCor buildGradeRoteiro(GradeCor g) {
        DTORoteiroProducaoGrCor dto = new DTORoteiroProducaoGrCor();

        dto.setGradeCor(g.toString());
        dto.setGradeCorIdentificador(g.getIdentificador());
        dto.setProduto(g.getProdutoGrade().getProduto().getNome());
        dto.setProdutoIdentificador(g.getProdutoGrade().getProduto().getIdentificador());
        dto.setCodigoAuxiliar(g.getProdutoGrade().getProduto().getCodigoAuxiliar());
        return dto;
    }

    /**
     * A null template returns an empty DTO whose values list is never set. A template with a null
     * item list gets an empty values list.
     */
    public DTOFichaTecRoteiroProducao buildFichaTecRotProducao(ModeloFichaTecnica modeloFichaTecnica) {
        DTOFichaTecRoteiroProducao dtoMod = new DTOFichaTecRoteiroProducao();

        if (modeloFichaTecnica != null) {

            dtoMod.setModeloFichaTecnica(modeloFichaTecnica.toString());
            dtoMod.setModeloFichaTecnicaIdentificador(modeloFichaTecnica.getIdentificador());

            List<DTOValorFichaTecRotProducao> itens = new ArrayList<>();

            if (modeloFichaTecnica.getItensModeloFichaTecnica() != null) {
                for (ItemModeloFichaTecnica i : modeloFichaTecnica.getItensModeloFichaTecnica()) {
                    DTOValorFichaTecRotProducao dto = new DTOValorFichaTecRotProducao();
                    dto.setChave(i.getDescricao());
                    dto.setValorObrigatorio(i.getCampoObrigatorio());

                    // The suggested value is copied only when it exists; otherwise the DTO keeps
                    // its default value.
                    if (i.getValorSugerido() != null) {
                        dto.setValor(i.getValorSugerido());
                    }

                    dto.setItemModeloFichaTecnica(i.toString());
                    dto.setItemModeloFichaTecnicaIdentificador(i.getIdentificador());
                    itens.add(dto);
                }
            }
            dtoMod.setValoresFichaTec(itens);
        }
        return dtoMod;
    }

    /**
     * Unlike most builders here, a null input returns null instead of an empty DTO.
     */
    public DTORoteiroProducaoTpProdSped buildRoteiroProducaoTp(TipoProducaoSped vo) {
        if (vo == null) {
            return null;
        }

        DTORoteiroProducaoTpProdSped dto = new DTORoteiroProducaoTpProdSped();

        dto.setTipoProducaoSped(vo.toString());
        dto.setTipoProducaoSpedIdentificador(vo.getIdentificador());
        return dto;
    }

    /**
     * The quantity is set to 0 even when vo is null. The label, identifier and active flag are
     * filled only when vo exists.
     */
    public DTOGrupoFuncoesProdutivasFormulacoes buildGrupoFuncoesProdutivasFormulacoes(GrupoFuncoesProdutivas vo) {
        DTOGrupoFuncoesProdutivasFormulacoes ret = new DTOGrupoFuncoesProdutivasFormulacoes();
        if (vo != null) {
            ret.setGrupoFuncoes(vo.toString());
            ret.setGrupoFuncoesIdentificador(vo.getIdentificador());
            ret.setAtivo(EnumConstStatusObjeto.ATIVO.getValue());
        }
        ret.setQuantidade(0);
        return ret;
    }

    /**
     * Lists every routing in roteiros whose identifier differs from the one being edited, compared
     * with ToolMethods.isEquals. The error header naming the product is added once, before the
     * first entry, and a dashed separator closes the list. Example: the edited routing has id 5
     * and roteiros holds ids 5 and 7; the result is the header, "* 7 - <description>;" and the
     * separator. It returns "" when roteiros is null, empty or holds only the edited routing.
     */
    public String verificarProdutosEmOutrosRoteiros(DTORoteiroProducao roteiro, DTORoteiroProducaoGrCor gc, List<RoteiroProducao> roteiros) {
        String msgAux = "";
        if (roteiros != null && !roteiros.isEmpty()) {
            for (RoteiroProducao rt : roteiros) {
                if (!ToolMethods.isEquals(rt.getIdentificador(), roteiro.getIdentificador())) {
                    if (msgAux.isEmpty()) {
                        msgAux = msgAux + MessagesBaseMentor.getErrorMsg("E.ERP.0129.010", gc.getProduto()) + "\n";
                    }
                    msgAux = msgAux + "* " + rt.getIdentificador() + " - " + rt.getDescricao() + ";\n";
                }
            }
            if (!msgAux.isEmpty()) {
                msgAux = msgAux + "---------------------------------------------\n";
            }
        }
        return msgAux;
    }

    /**
     * The first entry with each gradeCor label goes to controle, and every later entry with the
     * same label goes to repetidas. Example: labels A, B, A, A give two lines, both naming A's
     * product. With no repeats it returns null, not "".
     */
    public String verificarProdutosRepetidos(List<DTORoteiroProducaoGrCor> grades) {
        List<DTORoteiroProducaoGrCor> controle = new ArrayList<>();
        List<DTORoteiroProducaoGrCor> repetidas = new ArrayList<>();
        for (DTORoteiroProducaoGrCor gc : grades) {
            if (controle.stream().noneMatch(c -> Objects.equals(c.getGradeCor(), gc.getGradeCor()))) {
                controle.add(gc);
                continue;
            }
            repetidas.add(gc);
        }
        if (!repetidas.isEmpty()) {
            String msgProdutosRepetidos = "\nProdutos Repetidos neste Roteiro:\n";
            for (DTORoteiroProducaoGrCor r : repetidas) {
                msgProdutosRepetidos += "* " + r.getProduto() + ";\n";
            }
            return msgProdutosRepetidos;
        }
        return null;
    }

    /**
     * A null cell gives an empty DTO with no zero defaults and no equipment list. Otherwise the
     * efficiency, rest interval and per-hour quantities start at 0.0.
     */
    public DTOFaseProdutiva buildFaseProdutivaRoteiro(CelulaProdutiva celulaProdutiva) {
        DTOFaseProdutiva faseProd = new DTOFaseProdutiva();

        if (celulaProdutiva != null) {
            faseProd.setCelulaProdutiva(celulaProdutiva.toString());
            faseProd.setCelulaProdutivaIdentificador(celulaProdutiva.getIdentificador());
            faseProd.setEficienciaEsperada(0.0);
            faseProd.setTempoIntervaloDescanso(0.0);
            faseProd.setQtdePorHora(0.0);
            faseProd.setQtdePorHoraPorUnidade(0.0);
            faseProd.setEquipamentos(buildEquipFaseProdutivaRoteiro(celulaProdutiva));
        }
        return faseProd;
    }

    /**
     * Called only after the cell has been checked for null. A null equipment list gives an empty
     * list. The code, label and identifier of the equipment itself are filled only when an
     * equipment is linked.
     */
    private List<DTOFaseProdutivaEquip> buildEquipFaseProdutivaRoteiro(CelulaProdutiva celulaProdutiva) {
        List<DTOFaseProdutivaEquip> ret = new ArrayList<>();
        if (celulaProdutiva.getEquipamentos() != null) {
            for (CelulaProdutivaEquipamento i : celulaProdutiva.getEquipamentos()) {
                DTOFaseProdutivaEquip dto = new DTOFaseProdutivaEquip();
                dto.setCelProdutivaEquip(i.toString());
                dto.setCelProdutivaEquipIdentificador(i.getIdentificador());
                dto.setCapacidadeProdutiva(0.0);
                dto.setAtivo(i.getAtivo());
                if (i.getEquipamento() != null) {
                    dto.setCodigoEquipamento(i.getEquipamento().getCodigo());
                    dto.setEquipamento(i.getEquipamento().toString());
                    dto.setIdentificadorEquipamento(i.getEquipamento().getIdentificador());
                }
                ret.add(dto);
            }
        }
        return ret;
    }

    /**
     * vo must be non-null. The label comes from getDescricao, not toString, and both hour and
     * resource quantities start at 0.0.
     */
    public DTOFaseProdutivaTpRecurso buildFaseProdutivaTpRecurso(TipoRecursoPCP vo) {
        DTOFaseProdutivaTpRecurso ret = new DTOFaseProdutivaTpRecurso();
        ret.setTipoRecursoPCP(vo.getDescricao());
        ret.setTipoRecursoPCPIdentificador(vo.getIdentificador());
        ret.setQuantidadeHoras(0.0);
        ret.setQuantidadeRecursos(0.0);
        ret.setAtivo(EnumConstStatusObjeto.ATIVO.getValue());
        return ret;
    }

    /**
     * vo must be non-null; there is no null check here.
     */
    public DTOGrupoProdutoRoteiroProducao buildGrupoProdutosRoteiro(GrupoProdutos vo) {
        DTOGrupoProdutoRoteiroProducao ret = new DTOGrupoProdutoRoteiroProducao();
        ret.setGrupoProdutos(vo.toString());
        ret.setGrupoProdutosIdentificador(vo.getIdentificador());
        return ret;
    }

}
