/*
 * Converts a report's user choices to and from a JSON preference record. Writing flattens the
 * additional-data tree into one list of key, operation, type and two values, with each parent
 * before its children, and stores the type of the first selected output format. Reading parses
 * that JSON while ignoring unknown fields, copies stored values back only onto nodes the user may
 * change, and then reselects the stored format.
 */
package com.fenrevio.basementorservice.helpers.impl.businessintelligence;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorservice.model.bi.BIParamPrefUser;
import com.fenrevio.basementorservice.model.bi.BIPrefUser;
import com.fenrevio.basementortools.tools.json.ToolJson;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchvomodel.vo.businessintelligence.DTOBusinessIntelligenceDet;

import java.util.List;
import java.util.Map;
import java.util.Optional;

class AuxSaveReadPref {

    public String buildDadosPref(DTOBusinessIntelligenceDet det) throws ExceptionIO {
        BIPrefUser b = new BIPrefUser();
        setIt(b, det.getDadosAdicionais());
        setFormato(b, det);
        return ToolJson.toJson(b);
    }

    public void readDadosPref(DTOBusinessIntelligenceDet det, String data) throws ExceptionIO {
        // With no stored preferences, the DTO keeps its defaults untouched.
        if (data == null) {
            return;
        }
        // Lets the stored JSON carry fields that BIPrefUser lacks without failing the read.
        Map options = ToolMethods.toMap(ToolMethods.pair(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false));
        BIPrefUser b = ToolJson.readJson(data, BIPrefUser.class, options);
        readIt(b, det.getDadosAdicionais());
        getFormato(b, det);
    }

    /**
     * Appends to b's list, so children follow their parent; keys are not deduplicated here.
     */
    private void setIt(BIPrefUser b, List<DTOBusinessIntelligenceDet.DTODadoAdicional> dadosAdicionais) {
        for (DTOBusinessIntelligenceDet.DTODadoAdicional dd : dadosAdicionais) {
            BIParamPrefUser pref = new BIParamPrefUser();
            pref.setChave(dd.getChave());
            pref.setOpcao(dd.getOperacao());
            pref.setTipo(dd.getTipo().getValue());
            pref.setValor1(dd.getValorInformado());
            pref.setValor2(dd.getValorInformado1());
            b.getParams().add(pref);
            setIt(b, dd.getDadosAdicionais());
        }
    }

    private void readIt(BIPrefUser b, List<DTOBusinessIntelligenceDet.DTODadoAdicional> dadosAdicionais) {
        for (DTOBusinessIntelligenceDet.DTODadoAdicional dd : dadosAdicionais) {
            // Nodes not marked as changeable keep their computed values, but their children are
            // still visited.
            if (ToolMethods.isAffirmative(dd.getPermiteAlterarValor())) {
                // Matches on both key and type. With duplicates the first stored entry wins, and
                // with no match the node is left as it is.
                Optional<BIParamPrefUser> found = b.getParams().stream()
                        .filter(i -> ToolMethods.isEquals(i.getChave(), dd.getChave())
                                && ToolMethods.isEquals(i.getTipo(), dd.getTipo().getValue()))
                        .findFirst();
                if (found.isPresent()) {
                    dd.setValorInformado(found.get().getValor1());
                    dd.setValorInformado1(found.get().getValor2());
                }
            }
            readIt(b, dd.getDadosAdicionais());
        }
    }

    /**
     * Only the first format whose selecionado equals 1 is stored; if none is selected, the
     * record's format field is not set here.
     */
    private void setFormato(BIPrefUser b, DTOBusinessIntelligenceDet det) {
        for (DTOBusinessIntelligenceDet.DTOFormatoGeracao form : det.getFormatosGeracao()) {
            if (ToolMethods.isEquals(form.getSelecionado(), (short) 1)) {
                b.setFormatoSelecionado(form.getTipo());
                break;
            }
        }
    }

    /**
     * Marks as selected (1) the format saved in the preferences and clears the others. If no format
     * matches the saved one, the current selection stays.
     */
    private void getFormato(BIPrefUser b, DTOBusinessIntelligenceDet det) {
        boolean found = det.getFormatosGeracao().stream()
                .anyMatch(f -> ToolMethods.isEquals(f.getTipo(), b.getFormatoSelecionado()));
        if (!found) {
            return;
        }
        for (DTOBusinessIntelligenceDet.DTOFormatoGeracao form : det.getFormatosGeracao()) {
            // Every format whose type equals the stored one gets 1, so formats with equal types
            // would all end up selected.
            form.setSelecionado(ToolMethods.isEquals(form.getTipo(), b.getFormatoSelecionado()) ? (short) 1 : (short) 0);
        }
    }
}
