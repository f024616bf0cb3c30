/*
 * Declares a two-stage contract for building a BusinessIntelligence result and converting it to an
 * output format. The gerarBI overloads turn a BusinessIntelligence plus an Empresa and Usuario,
 * and optionally a Pessoa and a variables map, into a DataResultBI. The conversion methods turn a
 * DataResultBI, or a BusinessIntelligence taken through both stages in one call, into a
 * DataOutputBI for a ConstEnumFormImprBI format. Every method can throw ExceptionBuildBI.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.constants.enums.ConstEnumFormImprBI;
import com.fenrevio.basementor.model.vo.BusinessIntelligence;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.builbusinessintelligence.ExceptionBuildBI;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataOutputBI;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataResultBI;

import java.util.Map;

/**
 * The interface carries no Spring annotation and does not extend the generic entity services.
 */
public interface ServiceBuildBusinessIntelligence {

    /**
     * This is the fullest gerarBI form; the two shorter overloads drop the variables map, then the
     * Pessoa.
     */
    DataResultBI gerarBI(BusinessIntelligence businessIntelligence, Empresa empresa, Usuario usuario, Pessoa pessoa, Map<String, Object> variaveis) throws ExceptionBuildBI;

    DataResultBI gerarBI(BusinessIntelligence businessIntelligence, Empresa empresa, Usuario usuario, Pessoa pessoa) throws ExceptionBuildBI;

    DataResultBI gerarBI(BusinessIntelligence businessIntelligence, Empresa empresa, Usuario usuario) throws ExceptionBuildBI;

    /**
     * Converts an already built DataResultBI, so this method can follow a gerarBI call.
     */
    DataOutputBI gerarConverterFormatoImpBI(DataResultBI dataResultBI, ConstEnumFormImprBI formatoImpressao, Empresa empresa, Usuario usuario, Pessoa pessoa, Map<String, Object> variaveis) throws ExceptionBuildBI;

    /**
     * Takes the BusinessIntelligence itself, joining generation and conversion in one call.
     */
    DataOutputBI gerarConverterFormatoImpBI(BusinessIntelligence businessIntelligence, ConstEnumFormImprBI formatoImpressao, Empresa empresa, Usuario usuario, Pessoa pessoa, Map<String, Object> variaveis) throws ExceptionBuildBI;

    /**
     * The Class and Long id, like the Object id in the next overload, add reflection to the path,
     * so both can also throw ExceptionReflection.
     */
    DataOutputBI converterDataResultFormatoImpBI(BusinessIntelligence businessIntelligence, ConstEnumFormImprBI formatoImpressao, Empresa empresa, Usuario usuario, Pessoa pessoa, Map<String, Object> variaveis, Class<?> clazz, Long id) throws ExceptionBuildBI, ExceptionReflection;

    DataOutputBI converterDataResultFormatoImpBI(BusinessIntelligence businessIntelligence, ConstEnumFormImprBI formatoImpressao, Empresa empresa, Usuario usuario, Pessoa pessoa, Map<String, Object> variaveis, Object id) throws ExceptionBuildBI, ExceptionReflection;

    /**
     * Needs only the DataResultBI, with no format, company or user context.
     */
    DataOutputBI converterDataResultJasperPrint(DataResultBI dataResultBI) throws ExceptionBuildBI;

    /**
     * Uses the same name as the id-based methods but takes only a format and a built result.
     */
    DataOutputBI converterDataResultFormatoImpBI(ConstEnumFormImprBI formatoImpressao, DataResultBI dataResultBI) throws ExceptionBuildBI;


}
