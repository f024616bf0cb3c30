/*
 * Converts a BusinessIntelligence report definition into a DTOBusinessIntelligenceDet for a
 * client, and writes the values the client filled in back into the definition. buildToDTO copies
 * the header fields and then appends parameter entries in a fixed order: object filter nodes,
 * additional data, and the layout pseudo-parameter. It then adds the output formats allowed for
 * the system type, and last lets AuxBuildParamsPref apply default values to the finished list.
 * Both source trees are walked recursively, so child entries nest under their parent entry.
 * buildParamsToBI goes the other way, matching each entry by key first against the additional data
 * and then against the filter nodes.
 */
package com.fenrevio.basementorservice.helpers.impl.businessintelligence;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.bi.EnumConstBusinessIntelligenceTipoInfValor;
import com.fenrevio.basementor.constants.enums.tiposistemastouch.EnumConstTipoSistema;
import com.fenrevio.basementor.model.vo.BusinessIntelligence;
import com.fenrevio.basementor.model.vo.BusinessIntelligenceFiles;
import com.fenrevio.basementor.model.vo.BusinessIntelligenceFormGer;
import com.fenrevio.basementor.model.vo.ClasseModeloBI;
import com.fenrevio.basementor.model.vo.DadoAdicionalBI;
import com.fenrevio.basementor.model.vo.ValorFixoDadoAdicional;
import com.fenrevio.basementor.model.vo.WhereNodeBI;
import com.fenrevio.basementorexceptions.exceptions.impl.builbusinessintelligence.ExceptionBuildBI;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorservice.components.businessintelligence.CompBIDefaultParams;
import com.fenrevio.basementorservice.components.businessintelligence.model.DefaultBIParamsMap;
import com.fenrevio.basementortools.constants.EnumConstantsCriteria;
import com.fenrevio.basementortools.tools.converter.CompRestrictionsFactory;
import com.fenrevio.basementortools.tools.converter.impl.OpFinder;
import com.fenrevio.basementortools.tools.converter.impl.RestrictionOption;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.reflections.ToolReflections;
import com.fenrevio.touchvomodel.vo.businessintelligence.DTOBusinessIntelligenceDet;

import java.util.LinkedList;
import java.util.List;

class AuxBuildDTO {

    /**
     * Created once in the constructor from the component passed in, and used at the end of every
     * buildToDTO call.
     */
    private final AuxBuildParamsPref buildParamsPref;

    public AuxBuildDTO(CompBIDefaultParams compDynamic) {
        this.buildParamsPref = new AuxBuildParamsPref(compDynamic);
    }

    /**
     * A report with a number gets a "C-" prefix and one without gets an "I-" prefix on its
     * identifier. numeroBI 12 gives "C-12"; if ToolMethods.isWithData rejects numeroBI, identifier
     * 7 gives "I-7".
     */
    public String getIdentificacaoBI(Long identificador, Long numeroBI) {
        if (ToolMethods.isWithData(numeroBI)) {
            return String.valueOf("C-" + numeroBI);
        }
        return String.valueOf("I-" + identificador);
    }

    public DTOBusinessIntelligenceDet buildToDTO(BusinessIntelligence bi, EnumConstTipoSistema tipo, DefaultBIParamsMap<String, Object> compParams) throws ExceptionBuildBI {

        DTOBusinessIntelligenceDet det = new DTOBusinessIntelligenceDet();

        det.setDescricao(bi.getDescricao());
        det.setIdentificador(bi.getIdentificador());
        det.setObservacao(bi.getObservacao());
        det.setIdentificacao(getIdentificacaoBI(bi.getIdentificador(), bi.getNumeroBI()));
        det.setNrVersaoEstruturaBI(bi.getNrVersaoEstruturaBI());
        det.setNumeroBI(bi.getNumeroBI());
        det.setNumeroControle(bi.getNumeroControle());
        det.setNumeroVersao(bi.getNumeroVersao());
        det.setTituloRelatorio(bi.getTituloRelatorio());

        if (bi.getBusinessIntelligenceInf() != null) {
            DTOBusinessIntelligenceDet.DTOBusinessIntelligenceInf inf = new DTOBusinessIntelligenceDet.DTOBusinessIntelligenceInf();
            inf.setFiltrarEmpresa(bi.getBusinessIntelligenceInf().getFiltrarEmpresa());
            inf.setIdentificador(bi.getBusinessIntelligenceInf().getIdentificador());
            inf.setNomeArquivoGerado(bi.getBusinessIntelligenceInf().getNomeArquivoGerado());
            inf.setNomeImpressora(bi.getBusinessIntelligenceInf().getNomeImpressora());
            inf.setTipoImpressora(bi.getBusinessIntelligenceInf().getTipoImpressora());
        }
        // Each level of the object chain is checked, so filter entries are built only when the
        // model class and its condition node list exist.
        if (bi.getBusinessIntelligenceObjetos() != null
                && bi.getBusinessIntelligenceObjetos().getClasseModeloBI() != null
                && bi.getBusinessIntelligenceObjetos().getClasseModeloBI().getNodosCondicao() != null) {
            det.getDadosAdicionais().addAll(setDadosObj(bi.getBusinessIntelligenceObjetos().getClasseModeloBI().getNodosCondicao(), bi.getBusinessIntelligenceObjetos().getClasseModeloBI()));
        }

        // Appended after the filter entries, so in the DTO list object filters come before the
        // additional data.
        if (bi.getDadosAdicionalBI() != null) {
            det.getDadosAdicionais().addAll(setDadosAd(bi.getDadosAdicionalBI()));
        }

        // The layout entry and the formats are added before the defaults step, so
        // buildDefValuesParams sees the complete parameter list.
        setChavesLayouts(bi, det);
        setFormatosGeracao(bi, det, tipo);
        buildParamsPref.buildDefValuesParams(det, compParams);

        return det;
    }

    /**
     * Recursive: each entry's children come from getDadoAdicionalBIFilhos and are nested in its
     * own dadosAdicionais. The single stored expression fills both expression slots, and the
     * single parameter value fills both informed-value slots. The child list and the fixed-value
     * list are iterated without a null check, so both must be non-null.
     */
    private List<DTOBusinessIntelligenceDet.DTODadoAdicional> setDadosAd(List<DadoAdicionalBI> dadosAdicionalBI) {
        List<DTOBusinessIntelligenceDet.DTODadoAdicional> ret = new LinkedList<>();
        for (DadoAdicionalBI dado : dadosAdicionalBI) {
            DTOBusinessIntelligenceDet.DTODadoAdicional dd = new DTOBusinessIntelligenceDet.DTODadoAdicional();
            dd.setDescricao(dado.getDescricaoParametro());
            dd.setChave(dado.getChaveParametro());
            dd.setValorExpressao1(dado.getValorExpressao());
            dd.setValorExpressao2(dado.getValorExpressao());
            dd.setIdentificador(dado.getIdentificador());
            dd.setObservacao(dado.getObservacao());
            dd.setPermiteAlterarValor(dado.getPermitirAlterarValor());
            dd.setTipo(DTOBusinessIntelligenceDet.DTODadoAdicionalTipo.DADO_ADICIONAL);
            dd.setTipoCampo(dado.getClasseParametro());
            dd.setTipoCampoExibicao(dado.getClasseParametro());
            dd.setTipoInfValor(dado.getTipoInfValor());
            dd.setUtilizarTextoFormatado(dado.getUtilizarTextoFormatado());
            dd.setLiberarPesqSemFiltrosFixos(dado.getLiberarPesqSemFiltrosFixos());
            dd.setValorInformado(dado.getValorParametro());
            dd.setValorInformado1(dado.getValorParametro());
            dd.setValorObrigatorio(dado.getValorObrigatorio());
            dd.setOrganizacional(dado.getOrganizacional());
            dd.setUsarCondicaoIn(dado.getUsarCondicaoIn());
            // With an IN condition only the display type becomes String. tipoCampo keeps the
            // declared parameter class.
            if (ToolMethods.isAffirmative(dado.getUsarCondicaoIn())) {
                dd.setTipoCampoExibicao(String.class.getCanonicalName());
            }
            dd.setClassePesquisaReflection(dado.getClassePesquisa());
            dd.setMetodoPesquisaReflection(dado.getMetodoPesquisa());
            ret.add(dd);
            // The entry is already in ret, but it is the same object, so the fixed values and
            // children set here still show in the result.
            setDadosFixos(dd, dado.getValorFixo());
            dd.setDadosAdicionais(setDadosAd(dado.getDadoAdicionalBIFilhos()));
        }
        return ret;
    }

    /**
     * Each fixed value becomes a selectable option whose description, identifier and value are
     * copied across.
     */
    private void setDadosFixos(DTOBusinessIntelligenceDet.DTODadoAdicional dd, List<ValorFixoDadoAdicional> valores) {
        for (ValorFixoDadoAdicional vlrFixo : valores) {
            DTOBusinessIntelligenceDet.DTODadoAdicionalFixo fixo = new DTOBusinessIntelligenceDet.DTODadoAdicionalFixo();
            fixo.setDescricao(vlrFixo.getDescricao());
            fixo.setIdentificador(vlrFixo.getIdentificador());
            fixo.setValorInformado(vlrFixo.getValor());
            dd.getDadosFixos().add(fixo);
        }
    }

    /**
     * Turns filter nodes into DTO entries, recursing into getFilhos with the same model class. The
     * key is the path prefix plus the attribute, so path "cliente." with attribute "nome" gives
     * "cliente.nome", and a null path gives just "nome". Formatted text is always off for these
     * entries.
     */
    private List<DTOBusinessIntelligenceDet.DTODadoAdicional> setDadosObj(List<WhereNodeBI> nodosCondicao, ClasseModeloBI classe) {
        List<DTOBusinessIntelligenceDet.DTODadoAdicional> ret = new LinkedList<>();
        for (WhereNodeBI dado : nodosCondicao) {
            DTOBusinessIntelligenceDet.DTODadoAdicional dd = new DTOBusinessIntelligenceDet.DTODadoAdicional();
            dd.setIdentificador(dado.getIdentificador());
            dd.setDescricao(dado.getDescricao());
            String chave = dado.getAtributo();
            if (dado.getFullPathAtributo() != null) {
                chave = dado.getFullPathAtributo() + dado.getAtributo();
            }
            dd.setChave(chave);
            dd.setValorExpressao1(dado.getValorExpressao1());
            dd.setValorExpressao2(dado.getValorExpressao2());
            dd.setUtilizarTextoFormatado((short) 0);
            dd.setTipo(DTOBusinessIntelligenceDet.DTODadoAdicionalTipo.DADO_FILTRO_OBJETOS);
            dd.setObservacao(dado.getObservacao());
            dd.setTipoInfValor(dado.getTipoInfValor());
            // travarFiltro equal to 1 locks the value (0); any other value leaves it editable (1).
            dd.setPermiteAlterarValor(ToolMethods.isEquals(Short.valueOf((short) 1), dado.getTravarFiltro()) ? (short) 0 : (short) 1);
            dd.setOperacoes(getOperacoes(dado.getClasse()));
            dd.setLiberarPesqSemFiltrosFixos(dado.getLiberarPesqSemFiltrosFixos());
            dd.setValorInformado(dado.getParametro1());
            dd.setValorInformado1(dado.getParametro2());
            dd.setTipoCampo(dado.getClasse());
            dd.setTipoCampoExibicao(dado.getClasse());
            dd.setOperacao(dado.getOperacao());
            // opcao 99 marks the entry as not organizational (0); every other value marks it 1.
            if (!ToolMethods.isEquals(dado.getOpcao(), Short.valueOf((short) 99))) {
                dd.setOrganizacional((short) 1);
            } else {
                dd.setOrganizacional((short) 0);
            }

            String fullPath = dado.getFullPathAtributo();
            String clazz = classe.getClasse();
            // The search class is resolved by following the path from the model class. The
            // trailing dot is cut first, so "cliente.endereco." becomes "cliente.endereco".
            if (ToolMethods.isStrWithData(fullPath)) {
                clazz = classe.getClasse();
                if (fullPath != null && fullPath.endsWith(".")) {
                    fullPath = fullPath.substring(0, fullPath.length() - 1);
                }
                try {
                    clazz = ToolReflections.getClassEntityFromPath(clazz, fullPath);
                } catch (ExceptionReflection ex) {
                    TLogger.get(this.getClass()).error(ex);
                }
            }
            dd.setMetodoPesquisaReflection(dado.getAtributo());
            dd.setClassePesquisaReflection(clazz);
            ret.add(dd);
            dd.setDadosAdicionais(setDadosObj(dado.getFilhos(), classe));
        }
        return ret;
    }

    /**
     * Lists the operators CompRestrictionsFactory offers for the field's class, in the order it
     * returns them. IN is always appended last, whatever the class.
     */
    private List<DTOBusinessIntelligenceDet.DTODadoOperacoes> getOperacoes(String classe) {
        List<DTOBusinessIntelligenceDet.DTODadoOperacoes> t = new LinkedList<>();
        OpFinder o = CompRestrictionsFactory.getRestrictions(classe);
        for (Object r : o.getRestrictions()) {
            RestrictionOption rest = (RestrictionOption) r;
            DTOBusinessIntelligenceDet.DTODadoOperacoes d = new DTOBusinessIntelligenceDet.DTODadoOperacoes();
            d.setDescricao(rest.getDescription());
            d.setOperacao(rest.getRestriction().getValue());
            t.add(d);
        }

        DTOBusinessIntelligenceDet.DTODadoOperacoes d = new DTOBusinessIntelligenceDet.DTODadoOperacoes();
        d.setDescricao(EnumConstantsCriteria.IN.getDescricao());
        d.setOperacao(EnumConstantsCriteria.IN.getValue());
        t.add(d);

        return t;
    }

    /**
     * Keeps a format only if its link is released (SIM) and has a format definition that suits
     * tipo. INDIFERE takes every such format, while DESKTOP, MOBILE and WEB each need their own
     * release flag equal to 1. The identifier comes from the link f, not from the format
     * definition.
     */
    private void setFormatosGeracao(BusinessIntelligence bi, DTOBusinessIntelligenceDet det, EnumConstTipoSistema tipo) {
        for (BusinessIntelligenceFormGer f : bi.getFormatosGeracao()) {
            if (ToolMethods.isEquals(EnumConstantsMentorSimNao.SIM.getValue(), f.getLiberar())) {
                if (f.getFormatoGeracaoBI() != null
                        && (tipo.equals(EnumConstTipoSistema.INDIFERE)
                        || (tipo.equals(EnumConstTipoSistema.DESKTOP) && ToolMethods.isEquals(Short.valueOf((short) 1), f.getFormatoGeracaoBI().getLiberarDesktop()))
                        || (tipo.equals(EnumConstTipoSistema.MOBILE) && ToolMethods.isEquals(Short.valueOf((short) 1), f.getFormatoGeracaoBI().getLiberarMobile()))
                        || (tipo.equals(EnumConstTipoSistema.WEB) && ToolMethods.isEquals(Short.valueOf((short) 1), f.getFormatoGeracaoBI().getLiberarWeb())))) {
                    DTOBusinessIntelligenceDet.DTOFormatoGeracao form = new DTOBusinessIntelligenceDet.DTOFormatoGeracao();
                    form.setDescricao(f.getFormatoGeracaoBI().getDescricao());
                    form.setIdentificador(f.getIdentificador());
                    form.setTipo(f.getFormatoGeracaoBI().getTipo());
                    det.getFormatosGeracao().add(form);
                }
            }
        }
    }

    /**
     * Package-level entry for writing the client's values back into bi. It walks the DTO's
     * top-level parameter list.
     */
    void buildParamsToBI(BusinessIntelligence bi, DTOBusinessIntelligenceDet dto) {
        buildParamsToBi(bi, dto.getDadosAdicionais());
    }

    /**
     * Only the list passed in is visited; the nested dadosAdicionais of each entry are not walked
     * here. When a key exists in both trees, the additional data wins. That path stores only
     * valorInformado, while a filter node gets both values as parametro1 and parametro2.
     */
    private void buildParamsToBi(BusinessIntelligence bi, List<DTOBusinessIntelligenceDet.DTODadoAdicional> dadosAdicionais) {
        for (DTOBusinessIntelligenceDet.DTODadoAdicional dd : dadosAdicionais) {
            DadoAdicionalBI d = getDadoAdicionalBI(bi.getDadosAdicionalBI(), dd.getChave());
            if (d != null) {
                d.setValorParametro(dd.getValorInformado());
            } else if (bi.getBusinessIntelligenceObjetos() != null
                    && bi.getBusinessIntelligenceObjetos().getClasseModeloBI() != null
                    && bi.getBusinessIntelligenceObjetos().getClasseModeloBI().getNodosCondicao() != null) {
                WhereNodeBI w = getWhereBI(bi.getBusinessIntelligenceObjetos().getClasseModeloBI().getNodosCondicao(), dd.getChave());
                if (w != null) {
                    w.setParametro1(dd.getValorInformado());
                    w.setParametro2(dd.getValorInformado1());
                }
            }
        }
    }

    /**
     * A depth-first search: a node's children are searched before its later siblings, and the
     * first match is returned. Null is returned when nothing matches.
     */
    private DadoAdicionalBI getDadoAdicionalBI(List<DadoAdicionalBI> dadosAdicionalBI, String chave) {
        DadoAdicionalBI found = null;
        for (DadoAdicionalBI d : dadosAdicionalBI) {
            if (ToolMethods.isEquals(d.getChaveParametro(), chave)) {
                found = d;
                break;
            }
            found = getDadoAdicionalBI(d.getDadoAdicionalBIFilhos(), chave);
            if (found != null) {
                break;
            }
        }
        return found;
    }

    /**
     * Same depth-first order as getDadoAdicionalBI, but it compares the node's getChave().
     */
    private WhereNodeBI getWhereBI(List<WhereNodeBI> nodosCondicao, String chave) {
        WhereNodeBI found = null;
        for (WhereNodeBI d : nodosCondicao) {
            if (ToolMethods.isEquals(d.getChave(), chave)) {
                found = d;
                break;
            }
            found = getWhereBI(d.getFilhos(), chave);
            if (found != null) {
                break;
            }
        }
        return found;
    }

    /**
     * Builds a synthetic, editable pre-defined-value parameter with key P_ROOT_REPORT_KEY_LAYOUT
     * and identifier 0. It offers each file's non-blank layout key as a fixed option.
     */
    private void setChavesLayouts(BusinessIntelligence bi, DTOBusinessIntelligenceDet det) {
        DTOBusinessIntelligenceDet.DTODadoAdicional d = new DTOBusinessIntelligenceDet.DTODadoAdicional();
        d.setChave("P_ROOT_REPORT_KEY_LAYOUT");
        d.setIdentificador(0L);
        d.setDescricao("Layouts");
        d.setOrganizacional((short) 0);
        d.setPermiteAlterarValor((short) 1);
        d.setTipoInfValor(EnumConstBusinessIntelligenceTipoInfValor.TIPO_DADO_ADICIONAL_VLR_PRE_DEF.getValue());
        d.setTipo(DTOBusinessIntelligenceDet.DTODadoAdicionalTipo.DADO_ADICIONAL);
        d.setTipoCampo(String.class.getCanonicalName());
        d.setTipoCampoExibicao(String.class.getCanonicalName());
        for (BusinessIntelligenceFiles bf : bi.getBusinessIntelligenceFiles()) {
            if (TMethods.isStrWithData(bf.getChaveLayout())) {
                DTOBusinessIntelligenceDet.DTODadoAdicionalFixo aux = new DTOBusinessIntelligenceDet.DTODadoAdicionalFixo();
                aux.setDescricao(bf.getChaveLayout());
                aux.setIdentificador(bf.getIdentificador());
                aux.setValorInformado(bf.getChaveLayout());
                d.getDadosFixos().add(aux);
            }
        }
        // The entry is added only when at least one file has a layout key.
        if (!d.getDadosFixos().isEmpty()) {
            det.getDadosAdicionais().add(d);
        }
    }

}
