/*
 * Exports a business-intelligence panel to a file. buildPainel loads the BI definition by id,
 * turns it into a web DTO, fills its additional-data parameters from the caller's map and hands
 * the result to the build service in the requested format. Parameter values pass through
 * tratarStrDate, which rewrites recognised date forms as dd/MM/yyyy HH:mm, and refinar parses a
 * query-style string into a map.
 */
package com.fenrevio.basementorservice.service.impl.exportadadosbi;

import com.fenrevio.basementor.constants.enums.ConstEnumFormImprBI;
import com.fenrevio.basementor.constants.enums.tiposistemastouch.EnumConstTipoSistema;
import com.fenrevio.basementor.model.vo.BusinessIntelligence;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.builbusinessintelligence.ExceptionBuildBI;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.components.businessintelligence.model.DefaultBIParamsMap;
import com.fenrevio.basementorservice.helpers.impl.businessintelligence.HelperBusinessIntelligence;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.ServiceBuildBusinessIntelligenceImpl;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataOutputBI;
import com.fenrevio.basementorservice.service.impl.businessintelligence.ServiceBusinessIntelligenceImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.touchvomodel.vo.businessintelligence.DTOBusinessIntelligenceDet;
import com.fenrevio.touchvomodel.vo.exportacaodadosbi.DTOExportacaoDadosBI;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceExportaDadosBI {

    @Autowired
    ServiceBuildBusinessIntelligenceImpl serviceBuild;

    @Autowired
    ServiceBusinessIntelligenceImpl serviceBI;

    @Autowired
    HelperBusinessIntelligence helperBusinessIntelligence;


    /**
     * A missing format defaults to JSON_DIRETO, and that default is written back into dtoParam. An
     * unknown BI id makes getOrThrow throw ExceptionObjNotFound.
     */
    public File buildPainel(DTOExportacaoDadosBI dtoParam, DefaultBIParamsMap params) throws ExceptionBuildBI, ExceptionObjNotFound {
        if (ToolMethods.isNull(dtoParam.getFormatoBI())) {
            dtoParam.setFormatoBI(String.valueOf(ConstEnumFormImprBI.JSON_DIRETO.getValue()));
        }
        BusinessIntelligence bi = serviceBI.getOrThrow(dtoParam.getIdBi());
        DTOBusinessIntelligenceDet dto = helperBusinessIntelligence.buildToDTO(bi, EnumConstTipoSistema.WEB, params);
        // Parameters must be filled in before the build call, because the DTO's additional data is
        // what the build receives.
        dto.getDadosAdicionais().forEach(i -> popularParamentros(i, dtoParam));
        dto.setTipoSistema(EnumConstTipoSistema.WEB);
        DataOutputBI out = serviceBuild.gerarConverterFormatoImpBI(dto, ConstEnumFormImprBI.get(dtoParam.getFormatoBI()), null, params);
        return out.getFile();
    }

    /**
     * Looks up the item's chave in the parameter map and stores any value found as the informed
     * value. Long and Integer values are turned into text and any other type is cast to String.
     * The method recurses into nested items whether or not this item got a value.
     */
    private void popularParamentros(DTOBusinessIntelligenceDet.DTODadoAdicional dados, DTOExportacaoDadosBI dtoParamentos) {
        Object vKey = dtoParamentos.getParametros().get(dados.getChave());
        if (!ToolMethods.isNull(vKey)) {
            String v = vKey instanceof Long ? ((Long) vKey).toString() : vKey instanceof Integer ? ((Integer) vKey).toString() : (String) vKey;
            dados.setValorInformado(tratarStrDate(v));
        }
        if (!ToolMethods.isNull(dados.getDadosAdicionais())) {
            dados.getDadosAdicionais().forEach(i -> popularParamentros(i, dtoParamentos));
        }
    }

    /**
     * Checks the forms from most to least specific and returns on the first hit: 13 digits, then
     * date T hour-minute, then date T hour, then a bare date; anything else comes back unchanged.
     * Years must start with 19 or 20, and the date patterns use find, so they can match inside a
     * longer string.
     */
    public String tratarStrDate(String date) {
        String dia = "(0[1-9]|[12][0-9]|3[01])";
        String mes = "(0[1-9]|1[012])";
        String ano = "(19|20)\\d{2}";
        String horas = "([01][0-9]|2[0-3])";
        String minutos = "[0-5][0-9]";
        // A value of exactly 13 digits is treated as epoch milliseconds.
        String milisegundos = "\\d{13}";
        String formato = "";
        String formatoBI = "dd/MM/yyyy HH:mm";
        String strDate = "";
        Pattern padrao = Pattern.compile(milisegundos);
        // matches needs the whole value to be exactly 13 digits, so a 12- or 14-digit number falls
        // through to the date checks.
        if (padrao.matcher(date).matches()) {
            Date d = new Date(Long.valueOf(date));
            return ToolDate.dateToStr(d, formatoBI);
        }
        strDate = ano + "-" + mes + "-" + dia + "T" + horas + "-" + minutos;
        padrao = Pattern.compile(strDate);
        if (padrao.matcher(date).find()) {
            // Only this branch trims: a 19-character value is cut to its first 16, the length of
            // yyyy-MM-ddTHH-mm, so trailing seconds are dropped before parsing.
            if (date.length() > 16) {
                date = date.substring(0, 16);
            }
            formato = "yyyy-MM-dd HH-mm";
            date = date.replace("T", " ");
            Date d = ToolDate.strToDate(date, formato);
            return ToolDate.dateToStr(d, formatoBI);
        }
        strDate = ano + "-" + mes + "-" + dia + "T" + horas;
        padrao = Pattern.compile(strDate);
        if (padrao.matcher(date).find()) {
            formato = "yyyy-MM-dd HH";
            date = date.replace("T", " ");
            Date d = ToolDate.strToDate(date, formato);
            return ToolDate.dateToStr(d, formatoBI);
        }
        strDate = ano + "-" + mes + "-" + dia;
        padrao = Pattern.compile(strDate);
        if (padrao.matcher(date).find()) {
            formato = "yyyy-MM-dd";
            Date d = ToolDate.strToDate(date, formato);
            return ToolDate.dateToStr(d, formatoBI);
        } else {
            return date;
        }
    }

    /**
     * Splits a string such as a=1&b=2 on & and then on =, giving a map of trimmed keys to trimmed
     * values. Null input per ToolMethods.isNull gives an empty map, a piece that does not split
     * into exactly two parts throws, and a repeated key keeps its last value.
     */
    public HashMap refinar(String str) {
        if (ToolMethods.isNull(str)) {
            return new HashMap();
        }
        HashMap h = new HashMap();
        String[] list = ToolString.stringToArray(str, "&");
        for (String s : list) {
            String[] l = ToolString.stringToArray(s, "=");
            if (l.length != 2) {
                throw new ExceptionRuntimeBase(new ExcepCodeDetail("",
                        new String[]{"Paramentos chave valor informado de forma incorreta!"}));
            }
            h.put(l[0].trim(), l[1].trim());
        }
        return h;
    }


}
