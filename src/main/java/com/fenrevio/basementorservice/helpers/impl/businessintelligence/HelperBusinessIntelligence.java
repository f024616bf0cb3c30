/*
 * Spring helper that ties a business-intelligence definition to its DTO and to its saved
 * preferences. The BI being worked on is held per thread: build stores it and returns the helper,
 * and the methods that take no BI argument read it through get, so build must come first in the
 * same thread. AuxBuildDTO makes the DTOs, AuxSaveReadPref turns stored choices into JSON text and
 * back, AuxBuildParamsPref computes parameter values, and fresh builder objects produce the HQL
 * and SQL text.
 */
package com.fenrevio.basementorservice.helpers.impl.businessintelligence;

import com.fenrevio.basementor.constants.enums.ConstEnumFormImprBI;
import com.fenrevio.basementor.constants.enums.bi.EnumConstBusinessIntelligencePref;
import com.fenrevio.basementor.constants.enums.tiposistemastouch.EnumConstTipoSistema;
import com.fenrevio.basementor.model.impl.BusinessIntelligenceTemp;
import com.fenrevio.basementor.model.vo.BusinessIntelligence;
import com.fenrevio.basementor.model.vo.BusinessIntelligenceFormGer;
import com.fenrevio.basementor.model.vo.BusinessIntelligencePref;
import com.fenrevio.basementor.model.vo.BusinessIntelligencePrefAss;
import com.fenrevio.basementor.model.vo.CheckNodeBI;
import com.fenrevio.basementor.model.vo.ClasseModeloBI;
import com.fenrevio.basementor.model.vo.FormatoGeracaoBI;
import com.fenrevio.basementorexceptions.exceptions.impl.builbusinessintelligence.ExceptionBuildBI;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorservice.components.businessintelligence.CompBIDefaultParams;
import com.fenrevio.basementorservice.components.businessintelligence.model.DefaultBIParamsMap;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchvomodel.vo.businessintelligence.DTOBusinessIntelligenceDet;

import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import org.springframework.stereotype.Component;

@Component
public class HelperBusinessIntelligence implements AbstractHelper<BusinessIntelligence> {

    /**
     * Holds one BI per thread, so concurrent requests that share this singleton bean don't see
     * each other's BI. get returns null in a thread that never called build.
     */
    private final ThreadLocal<BusinessIntelligence> biAtual = new ThreadLocal<>();

    private final AuxBuildDTO builder;
    private final AuxSaveReadPref saveReadPref;
    private final AuxBuildParamsPref buildParams;

    /**
     * The same CompBIDefaultParams serves both the DTO builder and the parameter evaluator.
     */
    public HelperBusinessIntelligence(CompBIDefaultParams compDynamic) {
        builder = new AuxBuildDTO(compDynamic);
        saveReadPref = new AuxSaveReadPref();
        buildParams = new AuxBuildParamsPref(compDynamic);
    }


    @Override
    public HelperBusinessIntelligence build(BusinessIntelligence bi) {
        biAtual.set(bi);
        return this;
    }

    @Override
    public BusinessIntelligence get() {
        return biAtual.get();
    }

    /**
     * Reads the thread's current BI, so build must have been called first.
     */
    public String getIdentificacaoBI() {
        return this.getIdentificacaoBI(get().getIdentificador(), get().getNumeroBI());
    }

    public String getIdentificacao(BusinessIntelligenceTemp bi){
        return this.getIdentificacaoBI(bi.getIdentificador(), bi.getNumeroBI());
    }

    private String getIdentificacaoBI(Long identificador, Long numeroBI) {
        return builder.getIdentificacaoBI(identificador, numeroBI);
    }

    public String buildToObjectPreferences(DTOBusinessIntelligenceDet det) throws ExceptionIO {
        return saveReadPref.buildDadosPref(det);
    }

    /**
     * The given format is set after the stored preferences are read, so it replaces whatever
     * format they selected.
     */
    public DTOBusinessIntelligenceDet buildToObjectPreferences(DTOBusinessIntelligenceDet det, BusinessIntelligencePref pref, ConstEnumFormImprBI formato) throws ExceptionIO {
        buildToObjectPreferences(det, pref);
        det.setFormatoSelecionado(formato);
        return det;
    }

    public DTOBusinessIntelligenceDet buildToObjectPreferences(DTOBusinessIntelligenceDet det, BusinessIntelligencePref pref) throws ExceptionIO {
        // If either side is missing, det is returned as is (possibly null) and left untouched.
        if (pref == null || det == null) {
            return det;
        }
        saveReadPref.readDadosPref(det, pref.getDadosUtilizados());
        det.setFechoBI(pref.getFechoBI());
        // Signatures are replaced, not merged: the DTO ends up with copies of exactly the
        // preference's list.
        det.getAssinaturasBI().clear();
        for (BusinessIntelligencePrefAss ass : pref.getAssinaturasBI()) {
            det.getAssinaturasBI().add(new DTOBusinessIntelligenceDet.DTOBusinessIntelligencePrefAss(ass.getIdentificador(), ass.getNome(), ass.getCargo(), ass.getDocumentoIdentificacao()));
        }
        return det;
    }

    public void buildToTextPreferences(DTOBusinessIntelligenceDet det, BusinessIntelligencePref perfil) throws ExceptionIO {
        // Without a preference record there is nothing to write into.
        if (perfil == null) {
            return;
        }
        perfil.setDadosUtilizados(saveReadPref.buildDadosPref(det));
        perfil.setFechoBI(det.getFechoBI());
        // A separate list is built because perfil's own list is searched inside the loop. It
        // becomes the whole list at the end, so stored signatures absent from det are dropped,
        // matched ones keep their object with updated fields, and unmatched ones become new
        // objects without an identifier.
        List temp = new LinkedList();
        for (DTOBusinessIntelligenceDet.DTOBusinessIntelligencePrefAss dto : det.getAssinaturasBI()) {
            Optional<BusinessIntelligencePrefAss> found = perfil.getAssinaturasBI()
                    .stream()
                    .filter(i -> TMethods.isEquals(i.getIdentificador(), dto.getIdentificador()))
                    .findFirst();
            if (found.isPresent()) {
                found.get().setNome(dto.getNome());
                found.get().setCargo(dto.getCargo());
                found.get().setDocumentoIdentificacao(dto.getDocumentoIdentificacao());
                temp.add(found.get());
            } else {
                BusinessIntelligencePrefAss b = new BusinessIntelligencePrefAss();
                b.setNome(dto.getNome());
                b.setCargo(dto.getCargo());
                b.setDocumentoIdentificacao(dto.getDocumentoIdentificacao());
                temp.add(b);
            }
        }
        perfil.getAssinaturasBI().clear();
        perfil.getAssinaturasBI().addAll(temp);
    }

    public void buildToTextPreferences(EnumConstTipoSistema tipoSistema, BusinessIntelligencePref perfil, DefaultBIParamsMap<String, Object> compParams) throws ExceptionIO, ExceptionBuildBI {
        DTOBusinessIntelligenceDet det = buildToDTO(tipoSistema, compParams);
        buildToTextPreferences(det, perfil);
    }

    public DTOBusinessIntelligenceDet buildToDTO(EnumConstTipoSistema tipo, DefaultBIParamsMap<String, Object> compParams) throws ExceptionBuildBI {
        return builder.buildToDTO(get(), tipo, compParams);
    }

    /**
     * Preferences are applied before values are computed, so buildValorParametro receives the
     * stored values and its results are not overwritten by them afterwards.
     */
    public DTOBusinessIntelligenceDet buildToDTO(EnumConstTipoSistema tipo, DefaultBIParamsMap<String, Object> compParams, BusinessIntelligencePref pref) throws ExceptionBuildBI, ExceptionIO {
        DTOBusinessIntelligenceDet ret = builder.buildToDTO(get(), tipo, compParams);
        buildToObjectPreferences(ret, pref);
        buildDefValuesParams(ret, compParams);
        return ret;
    }

    public DTOBusinessIntelligenceDet buildToDTO(BusinessIntelligence bi, EnumConstTipoSistema tipo, DefaultBIParamsMap<String, Object> compParams) throws ExceptionBuildBI {
        return builder.buildToDTO(bi, tipo, compParams);
    }

    public void buildDefValuesParams(DTOBusinessIntelligenceDet bi, DefaultBIParamsMap<String, Object> defParams) throws ExceptionBuildBI {
        buildParams.buildDefValuesParams(bi, defParams);
    }


    /**
     * Uses the first generation format marked as released, in list order, or null if there is
     * none. The JSON and signatures come from a DTO built from the current BI.
     */
    public BusinessIntelligencePref createPrefGlobal(EnumConstTipoSistema tipo, DefaultBIParamsMap<String, Object> compParams) throws ExceptionIO, ExceptionBuildBI {
        FormatoGeracaoBI type = null;
        Optional<BusinessIntelligenceFormGer> found = get().getFormatosGeracao().
                stream().
                filter(i -> ToolMethods.isAffirmative(i.getLiberar())).
                findFirst();
        if (found.isPresent()) {
            type = found.get().getFormatoGeracaoBI();
        }
        BusinessIntelligencePref pr = new BusinessIntelligencePref();
        pr.setBusinessIntelligence(get());
        pr.setDescricao("Default");
        pr.setFormatoSaidaSel(type);
        pr.setTipo(EnumConstBusinessIntelligencePref.PREF_GLOBAL.getValue());
        pr.setPreferenciaPadrao((short) 1);
        buildToTextPreferences(tipo, pr, compParams);
        return pr;
    }

    /**
     * The record matches the global one except for its type and user. params is dereferenced to
     * get the user, so it must not be null.
     */
    public BusinessIntelligencePref createPrefUser(EnumConstTipoSistema tipo, DefaultBIParamsMap<String, Object> params) throws ExceptionIO, ExceptionBuildBI {
        BusinessIntelligencePref pr = createPrefGlobal(tipo, params);
        pr.setTipo(EnumConstBusinessIntelligencePref.PREF_POR_USUARIO.getValue());
        pr.setPreferenciaPadrao((short) 1);
        pr.setUsuario(params.getUsuario());
        return pr;
    }

    /**
     * Overwrites the record's stored values, closing text and signatures with those of a freshly
     * built DTO of the current BI.
     */
    public void reloadPref(BusinessIntelligencePref perfil, EnumConstTipoSistema tipo, DefaultBIParamsMap<String, Object> compParams) throws ExceptionIO, ExceptionBuildBI {
        buildToTextPreferences(tipo, perfil, compParams);
    }

    /**
     * Copies the DTO's values back into the thread's current BI.
     */
    public void updateParamsBI(DTOBusinessIntelligenceDet dto) {
        builder.buildParamsToBI(get(), dto);
    }

    public String buildHQL(ClasseModeloBI classeModelo, List<CheckNodeBI> nodes) {
        return new AuxBuildHQL().buildHQL(nodes, classeModelo);
    }

    /**
     * Unlike buildHQL, this also needs the BI service bean from the context to translate the HQL.
     */
    public String buildSQL(ClasseModeloBI classeModelo, List<CheckNodeBI> nodes) {
        return new AuxBuildSQL().buildSQL(nodes, classeModelo);
    }
}
