/*
 * Imports rows from a spreadsheet or CSV into entities of type T and returns the same sheet as an
 * .xlsx file, with a status column and an observations column filled for each row; previewData
 * instead produces a one-row template built from a default entity. configure must run first, since
 * processData and previewData refuse to work until it has stored the service, validator, DTO class
 * and sheet type. processData takes its input from the P_INPUT_FILE, P_INPUT_STREAM or
 * P_INPUT_FILE_DATA parameters and reads it with ToolExcel. It then sends each data row through
 * DoInTransaction in its own new transaction: row JSON, then a DTO, then an entity, then a save or
 * a validation. The protected methods that do nothing by default are hooks that subclasses
 * override to reshape JSON, DTOs and entities or to supply existing records, and the result file
 * is reopened with Apache POI to bold the headers of validated fields.
 */
package com.fenrevio.basementorservice.service.impl.smartcomponente;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fenrevio.basementor.constants.enums.EnumConstantsMentorStatus;
import com.fenrevio.basementor.constants.enums.smartcomponente.EnumConstSmartComponente;
import com.fenrevio.basementor.model.examples.DefaultEntitiesTest;
import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.impl.builbusinessintelligence.ExceptionBuildBI;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.json.ExceptionJson;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.parse.ExceptionParseObject;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.components.bderrors.CompBDErrors;
import com.fenrevio.basementorservice.model.TempSaveObj;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;
import com.fenrevio.basementorservice.service.impl.fileuploaddownload.DTOUploadDownloadFileConfig;
import com.fenrevio.basementorservice.service.impl.smartcomponente.voresult.SCResultFile;
import com.fenrevio.basementortools.tools.dtotransfer.annotations.DTOFieldToString;
import com.fenrevio.basementortools.tools.dtotransfer.annotations.DTOIgnoreField;
import com.fenrevio.basementortools.tools.dtotransfer.annotations.DTOOnlyView;
import com.fenrevio.basementortools.tools.dtotransfer.annotations.DTOToString;
import com.fenrevio.basementortools.tools.excel.ToolExcel;
import com.fenrevio.basementortools.tools.excel.model.ExcelCellType;
import com.fenrevio.basementortools.tools.excel.model.ExcelSheet;
import com.fenrevio.basementortools.tools.excel.model.ExcelType;
import com.fenrevio.basementortools.tools.exception.ToolException;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.json.ToolJson;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.reflections.ToolReflections;
import com.fenrevio.basementorvalidator.entities.ValidGenericEntitiesImpl;
import com.fenrevio.basementorvalidator.entities.model.ValidContainerItem;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.persistence.Id;
import javax.persistence.Version;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.openxml4j.util.ZipSecureFile;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Generic over the entity type T, the DTO mapped to and from sheet rows, and the entity key K.
 * Per-import state lives in instance fields, and excelType can be replaced while reading input, so
 * a run fed by P_INPUT_STREAM uses whatever type was set last.
 */
public class BaseSmartCompImpDados<T extends InterfaceVO, DTO, K extends Serializable> extends BaseSmartComponente {

    /**
     * Prefix of the temporary result file and name of the preview sheet; the formatted copy made
     * by getFileNameInternal is named differently.
     */
    private final String outputFileName = "dados_importacao";
    /**
     * Header text of the column holding each row's numeric import status; getExcelSheet reuses an
     * existing column with exactly this text or appends one, and DoInTransaction skips rows whose
     * status is affirmative.
     */
    protected final static String NAME_COLUMN_STATUS_IMPORTACAO = "imp:status_importacao";
    /**
     * Header text of the column holding messages or validation errors for each row;
     * formatExcelCamposValidacao looks for it to wrap and resize that column.
     */
    protected final static String NAME_COLUMN_OBS_IMPORTACAO = "imp:observacoes_importacao";

    private ServiceGenericEntity<T, K> serviceGenericEntity;
    private ValidGenericEntitiesImpl<T> validEntity;
    private ImportDataListener<T> importDataListener;
    private DefaultEntitiesTest<T> defaultEntityTest;
    private Class<DTO> dtoClass;
    /**
     * Sheet format used to read the input; it starts as the configured value, but getArquivo sets
     * it from the file extension and P_INPUT_FILE_DATA forces CSV.
     */
    private ExcelType excelType;
    TLogger logger = TLogger.get(getClass());
    /**
     * Set only by configure; processData and previewData throw E.GEN.000046 while it is false.
     */
    private boolean configured = false;

    /**
     * Same as the six-argument form with no ImportDataListener, so importEntity skips the
     * beforeSave hook.
     */
    public void configure(ServiceGenericEntity<T, K> serviceGenericEntity,
            ValidGenericEntitiesImpl<T> validEntity,
            DefaultEntitiesTest<T> defaultEntityTest,
            Class<DTO> dtoClass, ExcelType excelType) {
        this.configure(serviceGenericEntity, validEntity, null, defaultEntityTest, dtoClass, excelType);
    }

    /**
     * Stores the collaborators and marks the component configured; it must run before processData
     * or previewData, and a second call replaces every collaborator.
     */
    public void configure(ServiceGenericEntity<T, K> serviceGenericEntity,
            ValidGenericEntitiesImpl<T> validEntity,
            ImportDataListener<T> importDataListener,
            DefaultEntitiesTest<T> defaultEntityTest,
            Class<DTO> dtoClass, ExcelType excelType) {
        this.serviceGenericEntity = serviceGenericEntity;
        this.validEntity = validEntity;
        this.importDataListener = importDataListener;
        this.defaultEntityTest = defaultEntityTest;
        this.dtoClass = dtoClass;
        this.excelType = excelType;
        this.configured = true;
    }

    /**
     * Runs a real import: saveData is true and saveOnlyWithoutValidate is false, so each entity
     * goes through saveOrUpdateValidateFlush and save errors become row observations instead of
     * aborting the run. Any ExceptionBase is rewrapped with its formatted message, anything else
     * with its plain message, both as ExceptionBuildBI.
     */
    @Override
    public BaseSmartComponenteResult<SCResultFile> processData() throws ExceptionBuildBI {

        if (!configured) {
            throw new ExceptionBuildBI("E.GEN.000046");
        }

        try {
            InputStream arquivo = getInputStreamFile();
            // getInputStreamFile returns null only when none of the three input parameters is set.
            if (arquivo == null) {
                throw new ExceptionBuildBI("E.GEN.000046");
            }

            BaseSmartComponenteResult result = new BaseSmartComponenteResult<SCResultFile>(EnumConstantsMentorStatus.SUCESSO);

            // beforeProcessData and afterProcessData bracket the row loop; if reading the sheet
            // fails, afterProcessData is not called.
            beforeProcessData();

            ExcelSheet dados = getExcelSheet(arquivo, excelType, serviceGenericEntity, validEntity,
                    importDataListener, dtoClass, true, false);

            afterProcessData();

            // The sheet, now carrying status and observation cells, is written back out as the
            // result file.
            result.setResult(toFile(dados));
            return result;
        } catch (ExceptionBase ex) {
            logger.error(ex);
            throw new ExceptionBuildBI(ex.getFormattedMessage(), ex);
        } catch (Exception ex) {
            logger.error(ex);
            throw new ExceptionBuildBI(ex.getMessage(), ex);
        }

    }

    /**
     * Builds a template for filling in: the default entity from DefaultEntitiesTest is converted
     * to the DTO, every null field gets a default value, and the flattened JSON becomes a one-row
     * sheet. Only ExceptionBase is caught here, so other runtime errors propagate unchanged.
     */
    @Override
    public BaseSmartComponenteResult<SCResultFile> previewData() throws ExceptionBuildBI {

        if (!configured) {
            throw new ExceptionBuildBI("E.GEN.000046");
        }

        try {
            BaseSmartComponenteResult result = new BaseSmartComponenteResult<SCResultFile>(EnumConstantsMentorStatus.SUCESSO);
            T entity = getDefaultEntity();

            DTO dto = buildToDTO(entity, dtoClass);

            // Without this, a null nested object would appear as a single empty column instead of
            // one column per inner field, because toJson recurses only into non-null values.
            setValuesInNullFields(dto);
            // CONVERTE PARA JSON
            String json = toJson("", dto, entity, null);

            // convertToExcel receives the single-object JSON array that toJson returns.
            ExcelSheet dados = ToolExcel.convertToExcel(json);
            dados.setName(outputFileName);
            result.setResult(toFile(dados));

            return result;
        } catch (ExceptionBase ex) {
            logger.error(ex);
            throw new ExceptionBuildBI(ex.getFormattedMessage(), ex);
        }

    }

    private void importRow(ExcelSheet.Row row, ExcelSheet.Row header, int cellStatusImportacao, int cellObservacoesImportacao, boolean save, boolean saveOnlyWithoutValidate) throws ExceptionJson, ExceptionParseObject, ExceptionIO, ExceptionReflection, ExceptionBase {

        DoInTransaction toDo = new DoInTransaction(row, header, cellStatusImportacao, cellObservacoesImportacao, save, saveOnlyWithoutValidate);

        PlatformTransactionManager manager = getBean(PlatformTransactionManager.class);
        // With REQUIRES_NEW any transaction the caller holds is suspended, so a rolled-back row
        // does not undo rows already committed or the caller's own work.
        TransactionTemplate transactionTemplate = new TransactionTemplate(manager);
        // cada linha e importada em sua propria transacao
        transactionTemplate.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW);
        try {
            Boolean res = transactionTemplate.execute(toDo);
            if (toDo.exception != null) {
                throw toDo.exception;
            }
        } catch (Exception ex) {
            TLogger.get(getClass()).error(ex);
            // These cells overwrite whatever the callback may already have written to this row
            // before it failed.
            row.newCell(cellStatusImportacao).setNumeric((short) 0);
            row.newCell(cellObservacoesImportacao).setString(ToolException.getCausesString(ex));
        }
    }

    /**
     * Hook passed to configure; importEntity calls beforeSave after null fields receive defaults
     * and before any save or validation, and continues with the entity it returns.
     */
    public interface ImportDataListener<T extends InterfaceVO> {

        /**
         * Acionado sempre antes de salvar.
         */
        T beforeSave(T entity) throws ExceptionIO;
    }

    /**
     * Parses one row's JSON with FAIL_ON_UNKNOWN_PROPERTIES disabled, so JSON properties that have
     * no matching DTO member are skipped instead of failing the row.
     */
    public DTO convertDTO(String json) throws ExceptionIO {
        Map options = ToolMethods.toMap(ToolMethods.pair(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false));
        return ToolJson.readJson(json, dtoClass, options);
    }

    /**
     * Delegates the DTO-to-entity copy to the service; entity is whatever getEntity returned,
     * which is null unless a subclass overrides it.
     */
    public T buildToEntity(DTO dto, T entity) throws ExceptionBase {
        return serviceGenericEntity.buildToEntity(dto, entity);
    }

    /**
     * Returns null by default, so DoInTransaction skips the isValidToContinue(entity) check and
     * builds each row from the DTO alone; an override can pass an existing entity into
     * buildToEntity.
     */
    public T getEntity(DTO dtoEquipamento) throws ExceptionBase {
        return null;
    }

    /**
     * Writes the sheet as .xlsx to a temporary file named from outputFileName, then hands it to
     * formatExcelCamposValidacao, which writes a styled copy to another temporary file; that copy
     * is what the result wraps. POI's IOException and InvalidFormatException both become
     * ExceptionIO.
     */
    @Override
    public SCResultFile toFile(ExcelSheet dados) throws ExceptionIO, ExceptionParseObject, ExceptionReflection {
        try {
            File temp = ToolFile.createTempFile(outputFileName, ".xlsx");
            ToolExcel.write(temp, ExcelType.XLSX, dados);
            temp = formatExcelCamposValidacao(temp);
            return new SCResultFile(temp);
        } catch (IOException ex) {
            logger.error(ex);
            throw new ExceptionIO(ex);
        } catch (InvalidFormatException ex) {
            logger.error(ex);
            throw new ExceptionIO(ex);
        }
    }

    /**
     * Reads the whole input into memory, finds or appends the status and observations columns,
     * writes their header texts, and imports each data row in place, so the returned sheet is the
     * input plus the result of each row.
     */
    public ExcelSheet getExcelSheet(InputStream arquivo, ExcelType excelType,
            ServiceGenericEntity<T, K> serviceGenericEntity,
            ValidGenericEntitiesImpl<T> validEntity,
            ImportDataListener<T> importDataListener,
            Class<DTO> dtoClass, boolean saveData, boolean saveOnlyWithoutValidate) throws ExceptionJson, ExceptionParseObject, ExceptionIO, ExceptionReflection, ExceptionBase {

        ExcelSheet dados = ToolExcel.read(arquivo, excelType);

        ExcelSheet.Row header = dados.getHeader();
        // Both indexes are computed before either header cell is created, which is why the second
        // lookup passes the first as baseIndex: with data columns 0 to 4 and neither column
        // present, status gets 5 and observations would also compute 5, so it is moved to 6.
        int cellStatusImportacao = getIndexCell(header, 0, NAME_COLUMN_STATUS_IMPORTACAO);
        int cellObservacoesImportacao = getIndexCell(header, cellStatusImportacao, NAME_COLUMN_OBS_IMPORTACAO);

        // Rewriting the header texts changes nothing when the columns already existed and creates
        // them when they were appended.
        header.newCell(cellStatusImportacao).setString(NAME_COLUMN_STATUS_IMPORTACAO);
        header.newCell(cellObservacoesImportacao).setString(NAME_COLUMN_OBS_IMPORTACAO);

        importRows(dados, header, cellStatusImportacao, cellObservacoesImportacao, saveData, saveOnlyWithoutValidate);
        return dados;
    }

    /**
     * Rows are handled in sheet order, each in its own transaction through importRow; null entries
     * are skipped.
     */
    protected void importRows(ExcelSheet dados, ExcelSheet.Row header, int cellStatusImportacao, int cellObservacoesImportacao, boolean saveData, boolean saveOnlyWithoutValidate) throws ExceptionBase {
        for (ExcelSheet.Row row : dados.getRowsExceptHead()) {
            if (row != null) {
                importRow(row, header, cellStatusImportacao, cellObservacoesImportacao, saveData, saveOnlyWithoutValidate);
            }
        }
    }

    /**
     * Returns the index of the first header cell whose text equals descColumn exactly, or else the
     * column after the last one. baseIndex keeps a newly appended column off an index already
     * handed out but not yet created; for example, a baseIndex of 0 turns a computed 0 into 1.
     */
    public int getIndexCell(ExcelSheet.Row header, Integer baseIndex, String descColumn) {

        Optional<ExcelSheet.Cell> found = header.getCells().stream()
                .filter(i -> TMethods.isEquals(descColumn, i.asString()))
                .findFirst();

        if (found.isPresent()) {
            return found.get().getIndex();
        }
        int cell = header.getMaxCellIndex() + 1;
        if (baseIndex != null && cell == baseIndex) {
            cell++;
        }
        return cell;
    }

    /**
     * Flattens a DTO into one JSON object whose keys become spreadsheet headers, and returns it
     * wrapped in a one-element array. Nested objects are written into the same node with keys
     * prefixed by the parent path, and each exported field also gets a companion key ending in
     * Class that holds its ExcelCellType. For example, fields endereco (an object with cidade) and
     * nome give endereco.cidade, endereco.cidadeClass, enderecoClass, nome and nomeClass.
     * Recursive calls share node, and the string they return is discarded.
     */
    public String toJson(String fieldNameBase, Object dto, Object entity, ObjectNode node) throws ExceptionBase {

        ObjectMapper mapper = new ObjectMapper();

        if (node == null) {
            node = mapper.createObjectNode();
        }

        Field[] fields = dto.getClass().getDeclaredFields();

        // Sorting by name gives a stable column order, since getDeclaredFields guarantees none.
        Arrays.sort(fields, (Field f1, Field f2) -> f1.getName().compareTo(f2.getName()));

        for (Field field : fields) {
            String fieldName = field.getName();
            String fieldNameExcel = field.getName();

            if (TMethods.isStrWithData(fieldNameBase)) {
                fieldNameExcel = fieldNameBase + "." + fieldName;
            }

            Method get = ToolReflections.getMethodGet(field, dto.getClass());
            // Fields marked with any of the four DTO annotations on either the field or its
            // getter, and all collection fields, get no column.
            if (field.getAnnotation(DTOFieldToString.class) == null
                    && get.getAnnotation(DTOFieldToString.class) == null
                    && field.getAnnotation(DTOToString.class) == null
                    && get.getAnnotation(DTOToString.class) == null
                    && field.getAnnotation(DTOIgnoreField.class) == null
                    && get.getAnnotation(DTOIgnoreField.class) == null
                    && field.getAnnotation(DTOOnlyView.class) == null
                    && get.getAnnotation(DTOOnlyView.class) == null
                    && !Collection.class.isAssignableFrom(field.getType())) {

                Field entityField = null;

                // Without an entity, no field is left out for being an identifier or version.
                if (entity != null) {
                    entityField = ToolReflections.getField(entity.getClass(), fieldName);
                }

                // Identifier and version fields are left out whether JPA annotates the field or,
                // as checked next, its getter, so key and version values never become columns.
                if (entityField == null
                        || (entityField.getAnnotation(Id.class) == null
                        && entityField.getAnnotation(Version.class) == null)) {

                    if (entityField != null) {
                        Method getEntityField = ToolReflections.getMethodGet(entityField, entity.getClass());
                        if (getEntityField != null && (getEntityField.getAnnotation(Id.class) != null
                                || getEntityField.getAnnotation(Version.class) != null)) {
                            continue;
                        }
                    }

                    Object value = ToolReflections.getValueFromMethod(get, dto);
                    // STRING is kept for null values, nested objects and any type not matched
                    // below.
                    ExcelCellType type = ExcelCellType.STRING;

                    if (value == null) {
                        node.putNull(fieldNameExcel);
                    } else if (value instanceof Float) {
                        node.put(fieldNameExcel, (Float) value);
                        type = ExcelCellType.NUMERIC;
                    } else if (value instanceof Double) {
                        node.put(fieldNameExcel, (Double) value);
                        type = ExcelCellType.NUMERIC;
                    } else if (value instanceof Short) {
                        node.put(fieldNameExcel, (Short) value);
                        type = ExcelCellType.NUMERIC;
                    } else if (value instanceof Integer) {
                        node.put(fieldNameExcel, (Integer) value);
                        type = ExcelCellType.NUMERIC;
                    } else if (value instanceof Long) {
                        node.put(fieldNameExcel, (Long) value);
                        type = ExcelCellType.NUMERIC;
                    } else if (value instanceof Date) {
                        // Dates are written as milliseconds since the epoch and tagged DATE rather
                        // than NUMERIC.
                        Long dateTimeMilis = ((Date) value).getTime();
                        node.put(fieldNameExcel, dateTimeMilis);
                        type = ExcelCellType.DATE;
                    } else if (value instanceof String) {
                        node.put(fieldNameExcel, (String) value);
                        type = ExcelCellType.STRING;
                    } else if (!ToolReflections.isPrimitive(value)) {
                        // Any other non-primitive value is flattened as a nested object under this
                        // field's path, using the entity's matching value so its own @Id and
                        // @Version exclusions still apply; without an entity the nested object
                        // adds no columns and only its Class key remains.
                        if (entity != null) {
                            Object subValueEn = ToolReflections.getValueFromMethod(ToolReflections.getMethodGet(entityField, entity.getClass()), entity);
                            toJson(fieldNameExcel, value, subValueEn, node);
                        }
                    }

                    // The Class key is added for each exported field, including nested objects
                    // whose inner columns the recursion has already added.
                    node.put(fieldNameExcel + "Class", type.getType());
                }
            }
        }

        try {
            // Wrapped in an array so the result reads as a list of rows with one entry.
            ArrayNode nodes = mapper.createArrayNode();
            nodes.add(node);
            return mapper.writeValueAsString(nodes);
        } catch (JsonProcessingException ex) {
            logger.error(ex);
            throw new ExceptionReflection(ex);
        }
    }

    /**
     * Per-row TransactionCallback. It cannot throw the import's checked exceptions, so it stores
     * the failure in exception, and the outer importRow rethrows it once the template has
     * finished.
     */
    public class DoInTransaction implements TransactionCallback<Boolean> {

        ExcelSheet.Row row;
        ExcelSheet.Row header;
        int cellStatusImportacao;
        int cellObservacoesImportacao;
        boolean save;
        boolean saveOnlyWithoutValidate;
        private Exception exception;

        public DoInTransaction(ExcelSheet.Row row, ExcelSheet.Row header, int cellStatusImportacao, int cellObservacoesImportacao, boolean save, boolean saveOnlyWithoutValidate) {
            this.row = row;
            this.header = header;
            this.cellStatusImportacao = cellStatusImportacao;
            this.cellObservacoesImportacao = cellObservacoesImportacao;
            this.save = save;
            this.saveOnlyWithoutValidate = saveOnlyWithoutValidate;
        }

        /**
         * Marking rollback-only makes the template roll back instead of committing, even though no
         * exception leaves the callback.
         */
        @Override
        public Boolean doInTransaction(TransactionStatus status) {
            try {
                importRow();
            } catch (Exception t) {
                exception = t;
                status.setRollbackOnly();
                return false;
            }
            return true;
        }

        private void importRow() throws ExceptionJson, ExceptionParseObject, ExceptionIO, ExceptionReflection, ExceptionBase {
            // Rows whose status cell is present, non-empty and affirmative as a number are left as
            // they are, so feeding a previously returned sheet back in processes only the others.
            if (row.getCell(cellStatusImportacao) == null
                    || !ToolMethods.isStrWithData(row.getCell(cellStatusImportacao).toString())
                    || !TMethods.isAffirmative(row.getCell(cellStatusImportacao).asDouble())) {
                // Row to DTO: header texts become JSON keys, and the beforeBuildDTO and
                // afterBuiltDTO hooks may rewrite the JSON and the DTO.
                String json = ToolExcel.convertToJson(header, row);
                json = beforeBuildDTO(json);
                DTO dto = convertDTO(json);
                dto = afterBuiltDTO(dto);
                // A DTO refused by the hook gets status 1 and message M.ERP.1957.001 and is
                // neither saved nor validated.
                if (isValidToContinue(dto)) {
                    T entity = getEntity(dto);
                    // Only an entity returned by getEntity can be refused here; a refused row gets
                    // status 0 with the same message code.
                    if (entity != null && !isValidToContinue(entity)) {
                        row.newCell(cellStatusImportacao).setNumeric((short) 0);
                        row.newCell(cellObservacoesImportacao).setString(MessagesBaseMentor.getMsg("M.ERP.1957.001", entity));
                    } else {
                        T voEntity = buildToEntity(dto, entity);
                        voEntity = afterBuildToEntity(dto, voEntity);

                        // The status cell takes the numeric value of the save or validation
                        // status; the observations cell is written only when getValidErrors is
                        // non-null, otherwise any earlier text in it stays.
                        TempSaveObj<T> ret = importEntity(voEntity, dto, save, saveOnlyWithoutValidate);
                        row.newCell(cellStatusImportacao).setNumeric(ret.getStatus().getValue());
                        if (ret.getValidErrors() != null) {
                            row.newCell(cellObservacoesImportacao).setString(ret.getValidErrors().asString());
                        }

                    }
                } else {
                    row.newCell(cellStatusImportacao).setNumeric((short) 1);
                    row.newCell(cellObservacoesImportacao).setString(MessagesBaseMentor.getMsg("M.ERP.1957.001", dto));
                }
            }
        }
    }

    /**
     * Identifies this component as the data-import kind.
     */
    @Override
    public EnumConstSmartComponente getTipoSmartComponent() {
        return EnumConstSmartComponente.SMART_COMPONENTS_IMPORTACAO_DADOS;
    }

    /**
     * Uses the first input source present, in the order P_INPUT_FILE, P_INPUT_STREAM,
     * P_INPUT_FILE_DATA, and returns null only when none is set.
     */
    public InputStream getInputStreamFile() throws ExceptionBuildBI {

        // Reading the file also sets excelType from its extension, replacing the type given to
        // configure. Without P_INPUT_FILE the stream or text parameters below are read.
        File inFile = getParamAsObject("P_INPUT_FILE", Object.class) != null ? getArquivo() : null;
        if (inFile != null) {
            try {
                return new FileInputStream(inFile);
            } catch (FileNotFoundException ex) {
                doLogError(ex);
                // A path whose file cannot be opened surfaces as 01-02-00583.
                throw new ExceptionBuildBI("01-02-00583", ex);
            }
        }

        InputStream stream = getParamAsObject("P_INPUT_STREAM", InputStream.class);
        // A caller-supplied stream keeps whatever excelType was configured or set by an earlier
        // run.
        if (stream != null) {
            return stream;
        }

        String fileData = getParamAsObject("P_INPUT_FILE_DATA", String.class);
        if (fileData != null) {
            try {
                // Text input is always treated as CSV and encoded as ISO-8859-1, so characters
                // outside that charset are replaced during encoding.
                excelType = ExcelType.CSV;
                return new ByteArrayInputStream(fileData.getBytes("ISO-8859-1"));
            } catch (UnsupportedEncodingException ex) {
                doLogError(ex);
                throw new ExceptionBuildBI("01-02-00583");
            }
        }

        return null;
    }

    /**
     * Resolves P_INPUT_FILE as either an upload item or a File and sets excelType from its
     * extension; an unknown extension gives E.GEN.000047, and a parameter that yields neither an
     * item nor an existing file gives E.GEN.000066.
     */
    public File getArquivo() throws ExceptionBuildBI {
        DTOUploadDownloadFileConfig.DTOItem item = getParamAsObject("P_INPUT_FILE", DTOUploadDownloadFileConfig.DTOItem.class);
        if (item != null) {
            excelType = ExcelType.getByExtension(item.getFileExtension());
            if (excelType == null) {
                throw new ExceptionBuildBI("E.GEN.000047", item.getFileExtension());
            }
            // The upload item's path is used as is; unlike the File case below, its existence is
            // not checked.
            return new File(item.getFilePath());
        }
        File inputFile = getParamAsObject("P_INPUT_FILE", File.class);
        if (inputFile != null && inputFile.exists()) {
            excelType = ExcelType.getByExtension(ToolFile.getExtFileWithoutDot(inputFile));
            if (excelType == null) {
                throw new ExceptionBuildBI("E.GEN.000047", inputFile.getAbsolutePath());
            }
            return inputFile;
        }

        throw new ExceptionBuildBI("E.GEN.000066");
    }

    /**
     * Requires P_INPUT_FILE to hold an upload item. Returns its stored file renamed to its current
     * name plus the item's extension, e.g. upload123 with extension xlsx becomes upload123.xlsx,
     * without checking the extension against ExcelType.
     */
    public File getArquivoWhithoutValidation() throws ExceptionBuildBI {
        DTOUploadDownloadFileConfig.DTOItem item = getParamAsObject("P_INPUT_FILE", DTOUploadDownloadFileConfig.DTOItem.class);
        File file = new File(item.getFilePath());
        file = ToolFile.renameFileName(file, file.getName() + "." + item.getFileExtension(), false);
        return file;
    }

    /**
     * Reopens a written .xls or .xlsx file with POI and bolds each header cell on the first sheet
     * whose text equals a validated field name ignoring case, or starts with one. It also wraps
     * and resizes the observations column, then writes the result to a new temporary file and
     * returns it. Files with other extensions are returned unchanged.
     */
    public File formatExcelCamposValidacao(File file) throws ExceptionReflection, IOException, InvalidFormatException {
        List<ValidContainerItem> itens = validEntity.getValidationCodes();
        // POI refuses zip entries whose compression ratio is below a minimum, treating them as
        // possible zip bombs; lowering the limit lets highly compressed .xlsx files open. The
        // setting is static, so it applies to every POI reader in the JVM.
        ZipSecureFile.setMinInflateRatio(0.0001);
        if (file.getName().toLowerCase().endsWith(".xls")) {
            HSSFWorkbook workbook = new HSSFWorkbook(new FileInputStream(file));
            Font boldFont = workbook.createFont();
            boldFont.setBold(true);

            CellStyle campoStatusDesc = workbook.createCellStyle();
            campoStatusDesc.setWrapText(true);

            CellStyle boldStyle = workbook.createCellStyle();
            boldStyle.setFont(boldFont);

            HSSFSheet sheet = workbook.getSheetAt(0);
            HSSFRow header = sheet.getRow(0);
            Iterator<Cell> it = header.cellIterator();
            int descImpColumn = -1;
            while (it.hasNext()) {
                Cell cell = it.next();
                Optional found = itens
                        .stream()
                        .filter((i) -> {
                            String cellText = cell.getStringCellValue();
                            String fieldName = i.getCodigo().getFieldName();
                            if (TMethods.isEqualsIgnoreCase(fieldName, cellText)) {
                                return true;
                            }

                            // A prefix match also bolds columns that only begin with a validated
                            // name, such as endereco.cidade for the field endereco.
                            if (cellText != null && (cellText.startsWith(fieldName))) {
                                return true;
                            }
                            return false;
                        })
                        .findFirst();
                if (found.isPresent()) {
                    cell.setCellStyle(boldStyle);
                }
                if (TMethods.isEquals(cell.getStringCellValue(), NAME_COLUMN_OBS_IMPORTACAO)) {
                    descImpColumn = cell.getColumnIndex();
                }
            }

            // The test is greater than 0, so an observations column at index 0 is left
            // unformatted.
            if (descImpColumn > 0) {
                sheet.getColumnStyle(descImpColumn).setWrapText(true);
                sheet.setColumnWidth(descImpColumn, 150);
            }

            // The formatted workbook goes to a fresh temporary file, and the input file is left as
            // it was.
            file = getFileNameInternal(file);
            workbook.write(new FileOutputStream(file));
        } else if (file.getName().toLowerCase().endsWith(".xlsx")) {
            // toFile always passes an .xlsx file, so this is the branch it takes.
            XSSFWorkbook workbook = new XSSFWorkbook(file);
            Font boldFont = workbook.createFont();
            boldFont.setBold(true);

            CellStyle boldStyle = workbook.createCellStyle();
            boldStyle.setFont(boldFont);

            XSSFSheet sheet = workbook.getSheetAt(0);
            XSSFRow header = sheet.getRow(0);
            Iterator<Cell> it = header.cellIterator();
            int descImpColumn = -1;
            while (it.hasNext()) {
                Cell cell = it.next();
                Optional found = itens
                        .stream()
                        .filter((i) -> {
                            String cellText = cell.getStringCellValue();
                            String fieldName = i.getCodigo().getFieldName();
                            if (TMethods.isEqualsIgnoreCase(fieldName, cellText)) {
                                return true;
                            }

                            if (cellText != null && (fieldName != null && cellText.startsWith(fieldName))) {
                                return true;
                            }
                            return false;
                        })
                        .findFirst();
                if (found.isPresent()) {
                    cell.setCellStyle(boldStyle);
                }

                if (TMethods.isEquals(cell.getStringCellValue(), NAME_COLUMN_OBS_IMPORTACAO)) {
                    descImpColumn = cell.getColumnIndex();
                }
            }

            if (descImpColumn > 0) {
                sheet.getColumnStyle(descImpColumn).setWrapText(true);
                sheet.setColumnWidth(descImpColumn, 150);
            }

            file = getFileNameInternal(file);
            workbook.write(new FileOutputStream(file));
        }
        return file;
    }

    /**
     * Uses getFileName when it returns a non-empty name; otherwise builds importacao_dados_ plus
     * the current time in milliseconds plus the input's extension, e.g.
     * importacao_dados_<millis>.xlsx.
     */
    private File getFileNameInternal(File file) {
        String name;
        if (ToolMethods.isStrWithData(getFileName(file))) {
            name = getFileName(file);
        } else {
            name = "importacao_dados_" + new Date().getTime() + ToolFile.getExtFileWithDot(file);
        }
        return ToolFile.createTempFile(name);
    }

    /**
     * Hook for a custom result file name; returning null keeps the generated name.
     */
    public String getFileName(File file) {
        return null;
    }

    /**
     * Save path in which the service validates the entity as part of saving; importEntity uses it
     * when saveIfNotValidate is false.
     */
    public TempSaveObj<T> saveOrUpdateValidateFlush(T vo, ValidGenericEntitiesImpl<T> validEntity) throws ExceptionBase {
        return serviceGenericEntity.saveOrUpdateValidate(vo, validEntity);
    }

    /**
     * Validates first, but the outcome does not stop the save: the entity is saved and the status
     * set to SUCESSO either way, with the validator attached so its collected messages travel with
     * the result.
     */
    public TempSaveObj<T> saveOrUpdateFlush(T vo, ValidGenericEntitiesImpl<T> validEntity) throws ExceptionBase {
        validate(vo, validEntity);
        T ret = serviceGenericEntity.saveOrUpdate(vo);
        TempSaveObj<T> temp = new TempSaveObj<>();
        temp.setStatus(EnumConstantsMentorStatus.SUCESSO);
        temp.setResult(ret);
        temp.setValidator(validEntity);
        return temp;
    }

    /**
     * Clearing first keeps an earlier row's messages out of this row's result, since one validator
     * instance is shared by every row.
     */
    public void validate(T vo, ValidGenericEntitiesImpl<T> validEntity) throws ExceptionBase {
        validEntity.clearContainer();
        validEntity.isValidData(vo);
    }

    /**
     * Overload that receives the DTO so subclasses can use it; by default it delegates without it.
     */
    public TempSaveObj<T> importEntity(T voEntity, DTO dto, boolean saveData, boolean saveIfNotValidate) throws ExceptionBase {
        return this.importEntity(voEntity, saveData, saveIfNotValidate);
    }

    /**
     * Fills null fields with default values and applies the listener hook, then takes one of three
     * paths: save after non-blocking validation (saveIfNotValidate), save through the service's
     * validating save with failures turned into status ERRO and message E.GEN.000049, or, when
     * saveData is false, validation only. On the first path exceptions propagate, so the row's
     * transaction rolls back and importRow records status 0.
     */
    public TempSaveObj<T> importEntity(T voEntity, boolean saveData, boolean saveIfNotValidate) throws ExceptionBase {
        ToolMethods.setDefaultValuesWhenNull(voEntity);

        if (importDataListener != null) {
            voEntity = importDataListener.beforeSave(voEntity);
        }

        TempSaveObj<T> ret = new TempSaveObj<>();
        if (saveData) {
            if (saveIfNotValidate) {
                ret = saveOrUpdateFlush(voEntity, validEntity);
                afterSave(ret, validEntity);
            } else {
                try {
                    ret = saveOrUpdateValidateFlush(voEntity, validEntity);
                    afterSave(ret, validEntity);
                } catch (Exception ex) {
                    // Because the exception stops here, DoInTransaction does not itself mark the
                    // row's transaction rollback-only; CompBDErrors turns the exception into the
                    // message text.
                    doLogError(ex);
                    ret.setStatus(EnumConstantsMentorStatus.ERRO);
                    ret.getValidErrors().add("E.GEN.000049", CompBDErrors.getProcessedMessage(ex));
                }
            }
        } else {
            ret = serviceGenericEntity.validate(voEntity, validEntity);
        }
        return ret;
    }

    /**
     * Hook run after all rows of processData have been imported; empty by default.
     */
    public void afterProcessData() throws ExceptionBase {
    }

    /**
     * Hook run before the sheet is read in processData; empty by default.
     */
    public void beforeProcessData() throws ExceptionBase {
    }

    /**
     * Walks the object graph through its getters, replacing each null with
     * ToolReflections.getDefValue for the getter's return type, and recurses into non-primitive
     * values and non-primitive collection elements. A value is stored only where the matching
     * field has a setter; setter failures are logged and the walk continues.
     */
    protected void setValuesInNullFields(Object dto) throws ExceptionReflection {
        List<Method> getMeths = ToolReflections.getGetMethods(dto.getClass());
        Method setMethod = null;
        for (Method getMeth : getMeths) {
            String fieldName = ToolReflections.getFieldName(getMeth);
            Object found = ToolReflections.getValueFromMethod(getMeth, dto);
            Class retType = ToolReflections.getReturnClass(getMeth);
            if (found == null) {
                found = ToolReflections.getDefValue(retType);
                setMethod = ToolReflections.getMethodSet(ToolReflections.getField(dto.getClass(), fieldName), dto.getClass());
                if (setMethod != null) {
                    try {
                        ToolReflections.setIt(setMethod, dto, new Object[]{found});
                    } catch (Exception ex) {
                        doLogError(ex);
                    }
                }
            }
            if (found != null) {
                // A collection is not walked as an object itself; only its elements are, and the
                // loop then moves to the next getter.
                if (ToolReflections.isCollection(found.getClass())) {
                    for (Object object : (Collection) found) {
                        retType = object.getClass();
                        if (!ToolReflections.isPrimitive(retType)) {
                            setValuesInNullFields(object);
                        }
                    }
                    continue;
                }
                if (!ToolReflections.isPrimitive(found.getClass())) {
                    setValuesInNullFields(found);
                }
            }
        }
    }

    /**
     * Hook on the raw row JSON before it is parsed into a DTO; the default returns it unchanged.
     */
    protected String beforeBuildDTO(String json) {
        return json;
    }

    /**
     * Hook on the parsed DTO; returning a different instance replaces it for the rest of the row.
     */
    protected DTO afterBuiltDTO(DTO dto) {
        return dto;
    }

    /**
     * Hook that can refuse an entity returned by getEntity; a refusal sets the row's status to 0.
     */
    protected boolean isValidToContinue(T entity) {
        return true;
    }

    /**
     * Source of the sample entity for previewData; configure must have supplied a
     * DefaultEntitiesTest.
     */
    protected T getDefaultEntity() {
        return defaultEntityTest.getDefault();
    }

    /**
     * Entity-to-DTO copy, called only by previewData.
     */
    protected DTO buildToDTO(T entity, Class<DTO> dtoClass) {
        return serviceGenericEntity.buildToDTO(entity, dtoClass);
    }

    /**
     * Hook that can refuse a row after its DTO is built; a refusal writes status 1 and skips
     * saving.
     */
    protected boolean isValidToContinue(DTO dto) {
        return true;
    }

    /**
     * Called after either save path succeeds, with the shared validator; not called in
     * validation-only runs or when the validating save throws.
     */
    protected void afterSave(TempSaveObj<T> ret, ValidGenericEntitiesImpl<T> validEntity) {

    }

    /**
     * Last chance to change the built entity before defaults, the listener and the save are
     * applied.
     */
    protected T afterBuildToEntity(DTO dto, T entity) {
        return entity;
    }

    /**
     * Cuts the text at the first ,0 or, failing that, the first .0, e.g. 123.0 becomes 123 and
     * 45,0 becomes 45. Everything after the match is dropped too, so 7.05 becomes 7. Null is
     * returned unchanged.
     */
    public String removeFormatacaoNumericaExcel(String dados) {
        if (dados == null) {
            return dados;
        }
        if (dados.contains(",0")) {
            return dados.substring(0, dados.indexOf(",0"));
        } else if (dados.contains(".0")) {
            return dados.substring(0, dados.indexOf(".0"));
        }
        return dados;
    }

    /**
     * Helper for subclasses' lookups: throws ExceptionObjNotFound carrying the message code and
     * its parameters when e is null.
     */
    protected void throwIfNull(Object e, String codMessage, Object... params) throws ExceptionObjNotFound {
        if (e == null) {
            throw new ExceptionObjNotFound(new ExcepCodeDetail(codMessage, params));
        }
    }

}
