/*
 * Turns a stored BusinessIntelligence definition and caller parameters into a result, converts
 * that result to a print format, and can mail it as a PDF. The generating overloads fill in
 * whatever the caller lacks: the detail DTO through the helper, the preference profile through
 * servicePref, and the format from the DTO. Each of them ends in the private seven-argument
 * gerarBI. That method builds the parameters, saves the profile, picks a builder from the stored
 * type code, and attaches the DTO and profile to the result. Conversion then goes through
 * AuxBuildOutput, or through BIJasperPrintOutputter for the Jasper print path.
 */
package com.fenrevio.basementorservice.service.impl.buildbusinessintelligence;

import com.fenrevio.basementor.constants.enums.ConstEnumFormImprBI;
import com.fenrevio.basementor.constants.enums.businessintelligence.EnumConstBITipoGeracao;
import com.fenrevio.basementor.constants.enums.tiposistemastouch.EnumConstTipoSistema;
import com.fenrevio.basementor.model.vo.BusinessIntelligence;
import com.fenrevio.basementor.model.vo.BusinessIntelligencePref;
import com.fenrevio.basementor.model.vo.ModeloEmail;
import com.fenrevio.basementor.model.vo.ServidorEmail;
import com.fenrevio.basementorexceptions.exceptions.impl.builbusinessintelligence.ExceptionBuildBI;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.mail.ExceptionEmail;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjectNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.components.businessintelligence.CompBIDefaultParams;
import com.fenrevio.basementorservice.components.businessintelligence.model.DefaultBIParamsMap;
import com.fenrevio.basementorservice.dao.impl.businessintelligence.DaoBuildBusinessIntelligenceImpl;
import com.fenrevio.basementorservice.helpers.impl.businessintelligence.HelperBusinessIntelligence;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.builder.impl.BIArqBuilder;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.builder.impl.BIHQLBuilder;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.builder.impl.BIJavaCodeBuilder;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.builder.impl.BIObjectBuilder;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.builder.impl.BISQLBuilder;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataOutputBI;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataParametersBI;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataParamsBIUser;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataResultBI;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.outputter.impl.jasper.BIJasperPrintOutputter;
import com.fenrevio.basementorservice.service.impl.businessintelligence.ServiceBusinessIntelligenceImpl;
import com.fenrevio.basementorservice.service.impl.businessintelligencepref.ServiceBusinessIntelligencePrefImpl;
import com.fenrevio.basementortools.tools.email.Email;
import com.fenrevio.basementortools.tools.email.ToolSendEmail;
import com.fenrevio.touchvomodel.vo.businessintelligence.DTOBusinessIntelligenceDet;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.CompletableFuture;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * The class-level REQUIRES_NEW means each public method, when called through the Spring proxy,
 * runs in its own new transaction and suspends the caller's. Calls from one method of this class
 * to another go straight to the method and do not start another transaction.
 */
@Service
@Transactional(propagation = Propagation.REQUIRES_NEW)
public class ServiceBuildBusinessIntelligenceImpl extends ServiceGenericImpl {

    @Autowired
    CompBIDefaultParams compParamsObj;
    /**
     * Used only by the gerarBI overload that must look up the definition from the DTO's
     * identifier.
     */
    @Autowired
    private ServiceBusinessIntelligenceImpl serviceBI;
    /**
     * Passed to every builder in the type switch, and used to load the entity whose id is given in
     * the entity-based overload.
     */
    @Autowired
    private DaoBuildBusinessIntelligenceImpl daoBuildBI;
    /**
     * Reads, creates and saves preference profiles. Every build saves its profile through this
     * service before running the builder.
     */
    @Autowired
    private ServiceBusinessIntelligencePrefImpl servicePref;
    /**
     * Builds the detail DTO from a definition, fills default parameter values, reloads profiles
     * and applies a profile's text preferences to a DTO.
     */
    @Autowired
    private HelperBusinessIntelligence helper;

    /**
     * Fetches the definition by det.getIdentificador() instead of taking it from the caller, then
     * delegates. A DTO whose identifier matches nothing reaches the type switch with whatever
     * serviceBI.get returns.
     */
    public DataResultBI gerarBI(DTOBusinessIntelligenceDet det, BusinessIntelligencePref perfil,
                                DefaultBIParamsMap<String, Object> params, DataParamsBIUser outrosParametros) throws ExceptionBuildBI {
        BusinessIntelligence bi = serviceBI.get(det.getIdentificador());
        return gerarBI(det, bi, perfil, params, outrosParametros);
    }

    /**
     * Passes a null input stream, so a file-type definition reaches BIArqBuilder with no stream.
     */
    public DataResultBI gerarBI(DTOBusinessIntelligenceDet det, BusinessIntelligence bi,
                                BusinessIntelligencePref perfil, DefaultBIParamsMap<String, Object> params, DataParamsBIUser outrosParametros) throws ExceptionBuildBI {
        return gerarBI(det, bi, perfil, params, outrosParametros, null, ConstEnumFormImprBI.SOMENTE_JASPER);
    }

    /**
     * Test entry point. The caller supplies the definition, DTO, profile and stream, and the
     * result is converted to the same format that was passed to the build.
     */
    public DataOutputBI gerarBITestes(BusinessIntelligence bi, DTOBusinessIntelligenceDet det, BusinessIntelligencePref perfil, ConstEnumFormImprBI formato,
                                      DefaultBIParamsMap<String, Object> params, DataParamsBIUser outrosParametros, InputStream inputStream) throws ExceptionBuildBI {
        DataResultBI res = gerarBI(det, bi, perfil, params, outrosParametros, inputStream, formato);
        return converterDataResultFormatoImpBI(formato, res);
    }

    /**
     * Builds the DTO itself for the DESKTOP system type and passes no preference profile to the
     * build.
     */
    public DataOutputBI gerarBITestesInternos(BusinessIntelligence bi, ConstEnumFormImprBI formato,
                                              DefaultBIParamsMap<String, Object> params, DataParamsBIUser outrosParametros, InputStream inputStream) throws ExceptionBuildBI {
        DTOBusinessIntelligenceDet det = helper.build(bi).buildToDTO(EnumConstTipoSistema.DESKTOP, params);
        DataResultBI res = gerarBI(det, bi, null, params, outrosParametros, inputStream, formato);
        return converterDataResultFormatoImpBI(formato, res);
    }

    /**
     * Every generating path ends here. The order is: assemble the parameters, save the profile,
     * run one builder, then build the sub-report print parameters. If any step throws, the later
     * steps do not run.
     */
    private DataResultBI gerarBI(DTOBusinessIntelligenceDet det, BusinessIntelligence bi,
                                 BusinessIntelligencePref perfil, DefaultBIParamsMap<String, Object> paramsInput, DataParamsBIUser outrosParametros,
                                 InputStream inputStream, ConstEnumFormImprBI formatoSaida) throws ExceptionBuildBI {

        // paramsInput must be non-null because empresa and usuario are read from it. The helper is
        // constructed with the profile as it was passed in, before it is saved.
        AuxParamsBI aux = new AuxParamsBI(paramsInput.getEmpresa(), paramsInput.getUsuario(), det, bi, outrosParametros, perfil);

        DataParametersBI params = aux.buildParams();
        // The profile returned by saveOrUpdate replaces the local reference. That returned profile
        // is what each case attaches to the result.
        perfil = servicePref.saveOrUpdate(perfil);

        DataResultBI dataRes;
        // The stored type code selects the builder. Both bi and its tipoBI must be non-null here.
        // A code with no constant, or a constant with no case below, ends in E.ERP.0747.004.
        EnumConstBITipoGeracao tp = EnumConstBITipoGeracao.get(bi.getTipoBI().shortValue());
        // Every case attaches the same DTO and saved profile after building. A new generation type
        // needs the same two setters, or callers will see a result without them.
        switch (tp) {
            case TIPO_GERACAO_BI_OBJETOS:
                dataRes = new BIObjectBuilder(bi, params, daoBuildBI).buildBI();
                dataRes.setBusinessIntelligenceDTO(det);
                dataRes.setPerfil(perfil);
                break;
            case TIPO_GERACAO_BI_SQL:
                dataRes = new BISQLBuilder(bi, params, daoBuildBI).buildBI();
                dataRes.setBusinessIntelligenceDTO(det);
                dataRes.setPerfil(perfil);
                break;
            case TIPO_GERACAO_BI_HIBERNATE:
                dataRes = new BIHQLBuilder(bi, params, daoBuildBI).buildBI();
                dataRes.setBusinessIntelligenceDTO(det);
                dataRes.setPerfil(perfil);
                break;
            case TIPO_GERACAO_BI_CODIGO_JAVA:
                dataRes = new BIJavaCodeBuilder(bi, params, daoBuildBI).buildBI();
                dataRes.setBusinessIntelligenceDTO(det);
                dataRes.setPerfil(perfil);
                break;
            case TIPO_GERACAO_BI_ARQ:
                // Only the file builder receives the input stream. For every other type the stream
                // is ignored.
                dataRes = new BIArqBuilder(bi, params, daoBuildBI, inputStream).buildBI();
                dataRes.setBusinessIntelligenceDTO(det);
                dataRes.setPerfil(perfil);
                break;
            // The null label matters because a switch on an enum without it throws
            // NullPointerException when the selector is null.
            case null, default:
                throw new ExceptionBuildBI("E.ERP.0747.004", bi);
        }

        // Runs only after a builder has returned successfully.
        aux.buildParamsImpressaoSub();
        return dataRes;

    }


    /**
     * Uses a new outputter on each call and passes null as its second argument.
     */
    public DataOutputBI converterDataResultJasperPrint(DataResultBI dataResultBI) throws ExceptionBuildBI {
        return new BIJasperPrintOutputter().outputData(dataResultBI, null);
    }

    /**
     * With no file name, the choice of name is left to AuxBuildOutput.
     */
    public DataOutputBI converterDataResultFormatoImpBI(ConstEnumFormImprBI formatoImpressao, DataResultBI dataResult) throws ExceptionBuildBI {
        return converterDataResultFormatoImpBI(formatoImpressao, dataResult, null);
    }

    /**
     * A new AuxBuildOutput is created on each call, so no state carries over between conversions.
     */
    public DataOutputBI converterDataResultFormatoImpBI(ConstEnumFormImprBI formatoImpressao,
                                                        DataResultBI dataResult, String fileName) throws ExceptionBuildBI {
        return new AuxBuildOutput().converterDataResultFormatoImpBI(formatoImpressao, dataResult, fileName);
    }

    /**
     * Loads the entity by class and id, then puts its data into params. This happens before
     * default values are filled and before the profile is looked up, so both steps see it. Any
     * exception, including an ExceptionBuildBI from the inner calls, is logged and rewrapped as a
     * new ExceptionBuildBI that carries the original message.
     */
    public DataOutputBI gerarConverterFormatoImpBI(
            BusinessIntelligence bi,
            ConstEnumFormImprBI formatoImpressao,
            EnumConstTipoSistema tipo,
            DefaultBIParamsMap<String, Object> params,
            Class entityClass,
            Long idEntity
    ) throws ExceptionBuildBI {
        try {
            DTOBusinessIntelligenceDet det = helper.build(bi).buildToDTO(tipo, params);
            Object found = daoBuildBI.getEntityToBuildBI(entityClass, idEntity);
            params.putItAllObj(found);
            helper.buildDefValuesParams(det, params);
            BusinessIntelligencePref perfil = servicePref.getPrefDefaultOrCreate(bi, tipo, params);
            // Goes through the identifier lookup overload, so the definition is fetched again from
            // det rather than reusing bi.
            DataResultBI dataRes = gerarBI(det, perfil, params, null);
            return converterDataResultFormatoImpBI(formatoImpressao, dataRes);
        } catch (Exception ex) {
            logError(ex);
            throw new ExceptionBuildBI(ex.getMessage(), ex);
        }
    }

    /**
     * Same as the four-argument form, with no extra user parameters.
     */
    public DataResultBI gerarBI(DTOBusinessIntelligenceDet det, BusinessIntelligencePref perfil,
                                DefaultBIParamsMap<String, Object> params) throws ExceptionBuildBI {
        return gerarBI(det, perfil, params, null);
    }

    /**
     * Loads the profile by id and applies its text preferences to det before building. The output
     * format is whatever det.getFormatoSelecionado() returns after those preferences are applied.
     */
    public DataOutputBI gerarConverterFormatoImpBI(
            DTOBusinessIntelligenceDet det, Long idPerfil,
            DefaultBIParamsMap<String, Object> params
    ) throws ExceptionBuildBI {
        BusinessIntelligencePref perfil = servicePref.get(idPerfil);

        try {
            helper.buildToTextPreferences(det, perfil);
        } catch (ExceptionIO ex) {
            logError(ex);
            // Only ExceptionIO is caught here. It is rewrapped using its formatted message rather
            // than the plain message used elsewhere.
            throw new ExceptionBuildBI(ex.getFormattedMessage(), ex);
        }

        return gerarConverterFormatoImpBI(det, perfil, params);
    }

    /**
     * When called through Spring's async proxy, this runs on another thread. An exception thrown
     * here then reaches the caller through the returned future rather than at the call site.
     */
    @Async
    public CompletableFuture<File> gerarConverterFormatoImpBIAsyncFile(
            DTOBusinessIntelligenceDet det, Long idPerfil,
            DefaultBIParamsMap<String, Object> params
    ) throws ExceptionBuildBI {
        BusinessIntelligencePref perfil = servicePref.get(idPerfil);
        try {
            helper.buildToTextPreferences(det, perfil);
        } catch (ExceptionIO ex) {
            logError(ex);
            throw new ExceptionBuildBI(ex.getFormattedMessage(), ex);
        }
        DataOutputBI res = gerarConverterFormatoImpBI(det, perfil, params);
        // The future is already complete when returned and holds only the generated file, not the
        // rest of the output.
        return CompletableFuture.completedFuture(res.getFile());
    }

    /**
     * Same steps as the file variant above. The output file is the only value placed in the
     * already completed future.
     */
    @Async
    public CompletableFuture<File> gerarConverterFormatoImpBIAsync(
            DTOBusinessIntelligenceDet det,
            Long idPerfil,
            DefaultBIParamsMap<String, Object> params
    ) throws ExceptionBuildBI, ExceptionIO {
        BusinessIntelligencePref perfil = servicePref.get(idPerfil);
        try {
            helper.buildToTextPreferences(det, perfil);
        } catch (ExceptionIO ex) {
            logError(ex);
            throw new ExceptionBuildBI(ex.getFormattedMessage(), ex);
        }
        DataOutputBI res = gerarConverterFormatoImpBI(det, perfil, params);
        return CompletableFuture.completedFuture(res.getFile());
    }

    /**
     * Takes the output format from the DTO.
     */
    public DataOutputBI gerarConverterFormatoImpBI(
            DTOBusinessIntelligenceDet det,
            BusinessIntelligencePref perfil,
            DefaultBIParamsMap<String, Object> params
    ) throws ExceptionBuildBI {
        return gerarConverterFormatoImpBI(det, det.getFormatoSelecionado(), perfil, params);
    }

    /**
     * The format is supplied separately, so it can differ from the one the DTO selects.
     */
    public DataOutputBI gerarConverterFormatoImpBI(
            DTOBusinessIntelligenceDet det,
            ConstEnumFormImprBI formatoImpressao,
            BusinessIntelligencePref perfil,
            DefaultBIParamsMap<String, Object> params
    ) throws ExceptionBuildBI {
        DataResultBI dataRes = gerarBI(det, perfil, params);
        return converterDataResultFormatoImpBI(formatoImpressao, dataRes);
    }

    /**
     * Passes a null profile, which is what the central build saves and attaches.
     */
    public DataOutputBI gerarConverterFormatoImpBI(
            DTOBusinessIntelligenceDet det,
            DefaultBIParamsMap<String, Object> params
    ) throws ExceptionBuildBI {
        DataResultBI dataRes = gerarBI(det, null, params);
        return converterDataResultFormatoImpBI(det.getFormatoSelecionado(), dataRes);
    }

    /**
     * Uses the supplied definition directly instead of looking it up by identifier, and reads the
     * format from det.
     */
    public DataOutputBI gerarConverterFormatoImpBITests(DTOBusinessIntelligenceDet det,
                                                        BusinessIntelligence bi,
                                                        BusinessIntelligencePref perfil,
                                                        DefaultBIParamsMap<String, Object> params
    ) throws ExceptionBuildBI {
        DataResultBI dataRes = gerarBI(det, bi, perfil, params, null);
        ConstEnumFormImprBI formatoImpressao = det.getFormatoSelecionado();
        return converterDataResultFormatoImpBI(formatoImpressao, dataRes);
    }

    public DataResultBI gerarBITests(BusinessIntelligence bi, DTOBusinessIntelligenceDet det, BusinessIntelligencePref perfil,
                              DefaultBIParamsMap<String, Object> params, EnumConstTipoSistema tipo) throws ExceptionBuildBI {
        // The system type is not passed on. Only the definition, DTO, profile and parameters reach
        // the build.
        return gerarBI(det, bi, perfil, params, null);
    }
    public DataResultBI gerarBITests(BusinessIntelligence bi,
                              BusinessIntelligencePref perfil,
                              DefaultBIParamsMap<String, Object> params, EnumConstTipoSistema tipo
    ) throws ExceptionBuildBI {
        // The DTO is built from the definition for the given system type before delegating.
        DTOBusinessIntelligenceDet det = helper.build(bi).buildToDTO(tipo, params);
        return gerarBITests(bi, det, perfil, params, tipo);
    }

    /**
     * Same as the five-argument form, with no extra user parameters.
     */
    public DataOutputBI gerarConverterFormatoImpBI(
            BusinessIntelligence bi,
            EnumConstTipoSistema tipo,
            DefaultBIParamsMap<String, Object> params
    ) throws ExceptionBuildBI, ExceptionReflection {
        return gerarConverterFormatoImpBI(bi, tipo, params, null);
    }

    /**
     * Steps run in this order: build the DTO, fill defaults, get or create the default profile,
     * reload it, read the format from the DTO, build, convert. Only ExceptionIO is caught and
     * rewrapped. An ExceptionBuildBI from the inner calls propagates unchanged.
     */
    public DataOutputBI gerarConverterFormatoImpBI(
            BusinessIntelligence bi,
            EnumConstTipoSistema tipo,
            DefaultBIParamsMap<String, Object> params,
            DataParamsBIUser outrosParametros
    ) throws ExceptionBuildBI, ExceptionReflection {
        try {
            DTOBusinessIntelligenceDet det = helper.build(bi).buildToDTO(tipo, params);
            helper.buildDefValuesParams(det, params);
            BusinessIntelligencePref perfil = servicePref.getPrefDefaultOrCreate(bi, tipo, params);
            helper.reloadPref(perfil, tipo, params);
            ConstEnumFormImprBI formatoImpressao = det.getFormatoSelecionado();
            DataResultBI dataRes = gerarBI(det, perfil, params, outrosParametros);
            return converterDataResultFormatoImpBI(formatoImpressao, dataRes);
        } catch (ExceptionIO ex) {
            logError(ex);
            throw new ExceptionBuildBI(ex.getMessage(), ex);
        }
    }

    /**
     * Same as the five-argument form, with no extra user parameters.
     */
    public DataOutputBI gerarConverterFormatoImpBI(
            BusinessIntelligence bi,
            ConstEnumFormImprBI formatoImpressao,
            EnumConstTipoSistema tipo,
            DefaultBIParamsMap<String, Object> params
    ) throws ExceptionBuildBI, ExceptionIO {
        return gerarConverterFormatoImpBI(bi, formatoImpressao, tipo, params, null);
    }

    public DataOutputBI gerarConverterFormatoImpBI(
            BusinessIntelligence bi,
            ConstEnumFormImprBI formatoImpressao,
            EnumConstTipoSistema tipo,
            DefaultBIParamsMap<String, Object> params,
            DataParamsBIUser outrosParametros
    ) throws ExceptionBuildBI {
        try {
            // Resolves the default profile, creating one if needed, before delegating. An
            // exception raised inside the delegate is logged and wrapped there, then logged and
            // wrapped again here.
            BusinessIntelligencePref perfil = servicePref.getPrefDefaultOrCreate(bi, tipo, params);
            return gerarConverterFormatoImpBI(bi, perfil, formatoImpressao, tipo, params, outrosParametros);
        } catch (Exception ex) {
            logError(ex);
            throw new ExceptionBuildBI(ex.getMessage(), ex);
        }
    }

    /**
     * Follows the same steps as the overload that resolves its own profile, but uses the supplied
     * profile and format. The format does not come from the DTO.
     */
    public DataOutputBI gerarConverterFormatoImpBI(
            BusinessIntelligence bi,
            BusinessIntelligencePref perfil,
            ConstEnumFormImprBI formatoImpressao,
            EnumConstTipoSistema tipo,
            DefaultBIParamsMap<String, Object> params,
            DataParamsBIUser outrosParametros
    ) throws ExceptionBuildBI {
        try {
            DTOBusinessIntelligenceDet det = helper.build(bi).buildToDTO(tipo, params);
            helper.buildDefValuesParams(det, params);
            helper.reloadPref(perfil, tipo, params);
            DataResultBI dataRes = gerarBI(det, perfil, params, outrosParametros);
            return converterDataResultFormatoImpBI(formatoImpressao, dataRes);
        } catch (Exception ex) {
            logError(ex);
            throw new ExceptionBuildBI(ex.getMessage(), ex);
        }
    }

    /**
     * Stream variant. It does not fill default values or reload the profile. It calls the central
     * build with the given definition, so no identifier lookup happens and the stream reaches a
     * file-type builder.
     */
    public DataOutputBI gerarConverterFormatoImpBIStream(
            BusinessIntelligence bi,
            ConstEnumFormImprBI formatoImpressao,
            EnumConstTipoSistema tipo,
            DefaultBIParamsMap<String, Object> params,
            DataParamsBIUser outrosParametros,
            InputStream inputStream
    ) throws ExceptionBuildBI {
        try {
            DTOBusinessIntelligenceDet det = helper.build(bi).buildToDTO(tipo, params);
            BusinessIntelligencePref perfil = servicePref.getPrefDefaultOrCreate(bi, tipo, params);
            DataResultBI dataRes = gerarBI(det, bi, perfil, params, outrosParametros, inputStream, formatoImpressao);
            return converterDataResultFormatoImpBI(formatoImpressao, dataRes);
        } catch (Exception ex) {
            logError(ex);
            throw new ExceptionBuildBI(ex.getMessage(), ex);
        }
    }

    /**
     * Same as the stream variant, but with no extra user parameters and with a file name passed to
     * the conversion.
     */
    public DataOutputBI gerarConverterFormatoImpBIStream(
            BusinessIntelligence bi,
            ConstEnumFormImprBI formatoImpressao,
            EnumConstTipoSistema tipo,
            DefaultBIParamsMap<String, Object> params,
            InputStream inputStream,
            String fileName
    ) throws ExceptionBuildBI {
        try {
            DTOBusinessIntelligenceDet det = helper.build(bi).buildToDTO(tipo, params);
            BusinessIntelligencePref perfil = servicePref.getPrefDefaultOrCreate(bi, tipo, params);
            DataResultBI dataRes = gerarBI(det, bi, perfil, params, null, inputStream, formatoImpressao);
            return converterDataResultFormatoImpBI(formatoImpressao, dataRes, fileName);
        } catch (Exception ex) {
            logError(ex);
            throw new ExceptionBuildBI(ex.getMessage(), ex);
        }
    }

    /**
     * Stream variant that takes both extra user parameters and a file name for the converted
     * output.
     */
    public DataOutputBI gerarConverterFormatoImpBIStream(
            BusinessIntelligence bi,
            ConstEnumFormImprBI formatoImpressao,
            EnumConstTipoSistema tipo,
            DefaultBIParamsMap<String, Object> params,
            DataParamsBIUser outrosParametros,
            InputStream inputStream,
            String fileName
    ) throws ExceptionBuildBI {
        try {
            DTOBusinessIntelligenceDet det = helper.build(bi).buildToDTO(tipo, params);
            BusinessIntelligencePref perfil = servicePref.getPrefDefaultOrCreate(bi, tipo, params);
            DataResultBI dataRes = gerarBI(det, bi, perfil, params, outrosParametros, inputStream, formatoImpressao);
            return converterDataResultFormatoImpBI(formatoImpressao, dataRes, fileName);
        } catch (Exception ex) {
            logError(ex);
            throw new ExceptionBuildBI(ex.getMessage(), ex);
        }
    }

    /**
     * Puts the entity's data into params before the DTO is built, so the DTO, the default values
     * and the profile lookup all see it. Any failure is logged and rewrapped with its message.
     */
    public DataResultBI gerarBI(BusinessIntelligence bi, EnumConstTipoSistema tipo,
                                DefaultBIParamsMap<String, Object> params, Object entity) throws ExceptionBuildBI {
        try {
            params.putItAllObj(entity);
            DTOBusinessIntelligenceDet det = helper.build(bi).buildToDTO(tipo, params);
            helper.buildDefValuesParams(det, params);
            BusinessIntelligencePref perfil = servicePref.getPrefDefaultOrCreate(bi, tipo, params);
            helper.reloadPref(perfil, tipo, params);
            return gerarBI(det, perfil, params, null);
        } catch (Exception ex) {
            logError(ex);
            throw new ExceptionBuildBI(ex.getMessage(), ex);
        }
    }

    /**
     * Unlike the entity form, this one skips buildDefValuesParams. Only the profile lookup and
     * reload happen before the build.
     */
    public DataResultBI gerarBI(BusinessIntelligence bi, EnumConstTipoSistema tipo,
                                DefaultBIParamsMap<String, Object> params) throws ExceptionBuildBI {
        try {
            DTOBusinessIntelligenceDet det = helper.build(bi).buildToDTO(tipo, params);
            BusinessIntelligencePref perfil = servicePref.getPrefDefaultOrCreate(bi, tipo, params);
            helper.reloadPref(perfil, tipo, params);
            return gerarBI(det, perfil, params, null);
        } catch (Exception ex) {
            logError(ex);
            throw new ExceptionBuildBI(ex.getMessage(), ex);
        }
    }

    /**
     * Always produces a PDF for the MOBILE system type, from the entity loaded by class and id.
     */
    public DataOutputBI gerarBIdEntidade(
            BusinessIntelligence bi,
            DefaultBIParamsMap<String, Object> params,
            Long idEntity,
            Class entityClass
    ) throws ExceptionBuildBI {
        return gerarConverterFormatoImpBI(bi, ConstEnumFormImprBI.PDF, EnumConstTipoSistema.MOBILE, params, entityClass, idEntity);
    }

    /**
     * Checks the inputs before any report is generated: server first, then template, then
     * recipients. An empty recipient string fails just as a null one does, and each check has its
     * own error code. Generation only happens once all three checks pass, and a generation failure
     * means nothing is sent.
     */
    public void gerarBIdEntidadeEnviarEmail(
            BusinessIntelligence bi, ServidorEmail serv,
            ModeloEmail mod, DefaultBIParamsMap<String, Object> params,
            String emails,
            Long idEntity,
            Class entityClass
    ) throws ExceptionEmail, ExceptionBuildBI {

        if (serv == null) {
            throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.0496.001"));
        }
        if (mod == null) {
            throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.0132.001"));
        }
        if (emails == null || emails.length() == 0) {
            throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.0748.001"));
        }

        // Uses the same fixed PDF and MOBILE generation as gerarBIdEntidade, and attaches only the
        // resulting file.
        DataOutputBI dataOutputBi = gerarConverterFormatoImpBI(bi, ConstEnumFormImprBI.PDF, EnumConstTipoSistema.MOBILE, params, entityClass, idEntity);

        // The subject and body come straight from the template. The recipient string is passed as
        // given to addDestinatarios.
        Email email = new Email();

        email.addAnexos(dataOutputBi.getFile());
        email.setAssunto(mod.getTituloEmail());
        email.setCorpoMensagem(mod.getModelo());
        email.addDestinatarios(emails);
        // Copies the stored server settings field by field into the mail tool's own server type,
        // so the tool uses these values rather than the entity itself.
        email.setServidor(
                new Email.ServidorEmail(
                        serv.getServidor(),
                        serv.getServidorImap(),
                        serv.getServidorPop(),
                        serv.getEmail(),
                        serv.getSenha(),
                        serv.getPortaEmail(),
                        serv.getNaoAutenticarEmail(),
                        serv.getLogin(),
                        serv.getServerProperties(),
                        serv.getGerarArquivoExtensaoEml(),
                        serv.getDebugServer()
                )
        );

        // Sending is the last step, so the mail goes out only after generation and message
        // assembly have both succeeded.
        ToolSendEmail.sendEmailWithException(email);


    }

}
