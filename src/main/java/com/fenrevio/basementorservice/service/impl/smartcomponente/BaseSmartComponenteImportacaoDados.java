/*
 * Reads a spreadsheet (or CSV text) of records, turns each data row into a DTO and then an entity,
 * and either only validates it (preview) or saves it (process). The outcome of each row is written
 * back into two extra columns, and the sheet is returned as a formatted xlsx file. configure must
 * run first; processData and previewData then get an input stream from getArquivo, walk the rows
 * through getExcelSheet, importRow and importEntity, and hand the sheet to toFile, which calls
 * formatExcelCamposValidacao. getArquivo also rewrites the shared excelType field that
 * getExcelSheet is then given. With no input, previewData builds a one-row template from a default
 * entity through toJson.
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
import com.fenrevio.basementorexceptions.exceptions.impl.parse.ExceptionParseObject;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorlogger.TLogger;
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
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.json.ToolJson;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.reflections.ToolReflections;
import com.fenrevio.basementorvalidator.entities.ValidGenericEntitiesImpl;
import com.fenrevio.basementorvalidator.entities.model.ValidContainerItem;
import com.fenrevio.touchvomodel.vo.DTOObjectInterface;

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

import org.apache.commons.io.IOUtils;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * T is the entity type the service stores, Z the DTO class each row is parsed into, and K the key
 * type the service is parameterized with.
 */
public class BaseSmartComponenteImportacaoDados<T extends InterfaceVO, Z extends DTOObjectInterface, K extends Serializable> extends BaseSmartComponente {

    /**
     * Base name for the temporary xlsx created by toFile; previewData also uses it as the sheet
     * name.
     */
    private final String outputFileName = "dados_importacao";
    /**
     * Header label of the status column. getIndexCell reuses a column that already carries this
     * label, so a file returned by this class can be imported again without gaining a second
     * status column.
     */
    private static final String NAME_COLUMN_STATUS_IMPORTACAO = "imp:status_importacao";
    /**
     * Header label of the column that holds validation error text; formatExcelCamposValidacao
     * looks for it to widen the column and wrap its text.
     */
    private static final String NAME_COLUMN_OBS_IMPORTACAO = "imp:observacoes_importacao";

    private ServiceGenericEntity<T, K> serviceGenericEntity;
    private ValidGenericEntitiesImpl<T> validEntity;
    private ImportDataListener<T> importDataListener;
    private DefaultEntitiesTest<T> defaultEntityTest;
    private Class<Z> dtoClass;
    /**
     * Starts as the value given to configure, but getArquivo overwrites it whenever the input
     * comes from a file, a file item or raw text.
     */
    private ExcelType excelType;

    TLogger logger = TLogger.get(this.getClass());

    /**
     * Set only by configure; processData and previewData throw E.GEN.000046 while it is false.
     */
    private boolean configured = false;

    /**
     * Passes a null listener, so importEntity skips the beforeSave hook.
     */
    public void configure(ServiceGenericEntity<T, K> serviceGenericEntity, ValidGenericEntitiesImpl<T> validEntity,
            DefaultEntitiesTest<T> defaultEntityTest,
            Class<Z> dtoClass, ExcelType excelType) {
        configure(serviceGenericEntity, validEntity, null, defaultEntityTest, dtoClass, excelType);
    }

    /**
     * Stores every collaborator used later; it must be called before processData or previewData.
     */
    public void configure(ServiceGenericEntity<T, K> serviceGenericEntity, ValidGenericEntitiesImpl<T> validEntity,
            ImportDataListener<T> importDataListener,
            DefaultEntitiesTest<T> defaultEntityTest,
            Class<Z> dtoClass, ExcelType excelType) {
        this.serviceGenericEntity = serviceGenericEntity;
        this.validEntity = validEntity;
        this.importDataListener = importDataListener;
        this.defaultEntityTest = defaultEntityTest;
        this.dtoClass = dtoClass;
        this.excelType = excelType;
        this.configured = true;
    }

    /**
     * Needs an input, reads it with saving switched on, and runs the beforeProcessData and
     * afterProcessData hooks around the rows. Any ExceptionBase is logged and rethrown as
     * ExceptionBuildBI carrying its formatted message.
     */
    @Override
    public BaseSmartComponenteResult<SCResultFile> processData() throws ExceptionBuildBI {
        if (!configured) {
            throw new ExceptionBuildBI("E.GEN.000046");
        }
        InputStream arquivo = null;
        try {

            // Must run before getExcelSheet, because it can change excelType, which is read on the
            // next call.
            arquivo = getArquivo();
            if (arquivo == null) {
                throw new ExceptionBuildBI("E.GEN.000046");
            }

            // The status is fixed at SUCESSO here; a row whose save fails is recorded in that
            // row's status cell instead.
            BaseSmartComponenteResult<SCResultFile> result = new BaseSmartComponenteResult<>(EnumConstantsMentorStatus.SUCESSO);

            beforeProcessData();
            ExcelSheet dados = getExcelSheet(arquivo, excelType, serviceGenericEntity, validEntity, importDataListener, dtoClass, true);
            afterProcessData();

            result.setResult(toFile(dados));
            return result;
        } catch (ExceptionBase ex) {
            logger.error(ex);
            throw new ExceptionBuildBI(ex.getFormattedMessage(), ex);
        } finally {
            // Runs on both success and failure, accepts a null stream, and only logs errors raised
            // while closing.
            IOUtils.closeQuietly(arquivo, ex -> logger.error(ex));
        }
    }

    /**
     * Same flow as processData, but rows are only validated, the hooks are not run, and a missing
     * input is not an error.
     */
    @Override
    public BaseSmartComponenteResult<SCResultFile> previewData() throws ExceptionBuildBI {
        if (!configured) {
            throw new ExceptionBuildBI("E.GEN.000046");
        }
        InputStream arquivo = null;
        try {

            arquivo = getArquivo();

            BaseSmartComponenteResult<SCResultFile> result = new BaseSmartComponenteResult<>(EnumConstantsMentorStatus.SUCESSO);
            ExcelSheet dados;
            // With no input, a template is built: the default entity becomes a DTO, toJson
            // flattens it into a one-row JSON array, and that becomes a sheet whose header lists
            // the importable fields.
            if (arquivo == null) {
                T entity = defaultEntityTest.getDefault();
                Z equip = serviceGenericEntity.buildToDTO(entity, dtoClass);
                // An empty base name keeps top-level keys unprefixed; a null node makes toJson
                // create its own.
                String json = toJson("", equip, entity, null);
                dados = ToolExcel.convertToExcel(json);
                dados.setName(this.outputFileName);
            } else {
                dados = getExcelSheet(arquivo, excelType, serviceGenericEntity, validEntity, importDataListener, dtoClass, false);
                dados.setName(this.outputFileName);
            }

            result.setResult(toFile(dados));

            return result;
        } catch (ExceptionBase ex) {
            logger.error(ex);
            throw new ExceptionBuildBI(ex.getFormattedMessage(), ex);
        } finally {
            IOUtils.closeQuietly(arquivo, ex -> logger.error(ex));
        }
    }

    /**
     * Handles one data row: parses it, builds the entity, validates or saves it, and writes the
     * outcome into the row's status and observation cells.
     */
    private void importRow(
            ServiceGenericEntity<T, K> serviceGenericEntity,
            ValidGenericEntitiesImpl<T> validEntity,
            ImportDataListener<T> importDataListener,
            Class<Z> dtoClass,
            ExcelSheet.Row row, ExcelSheet.Row header, int cellStatusImportacao, int cellObservacoesImportacao, boolean save
    ) throws ExceptionJson, ExceptionParseObject, ExceptionIO, ExceptionReflection, ExceptionBase {

        // A row is processed only when its status cell is missing or TMethods.isAffirmative
        // rejects its numeric value; other rows are left as they are.
        if (
                (row.getCell(cellStatusImportacao) == null) ||
                        (!TMethods.isAffirmative(row.getCell(cellStatusImportacao).asDouble()))) {


            // Header labels become JSON keys, so they must match the DTO property names; the two
            // import columns are dropped by convertDTO's lenient parsing.
            String json = ToolExcel.convertToJson(header, row);
            Z dtoEquipamento = convertDTO(json);

            // getEntity returns null here, so the entity is built from the DTO alone unless a
            // subclass overrides getEntity.
            T voEntity = buildToEntity(dtoEquipamento, getEntity(dtoEquipamento));
            TempSaveObj<T> ret = importEntity(voEntity, save);
            // The status enum is stored as its numeric value.
            row.newCell(cellStatusImportacao).setNumeric(ret.getStatus().getValue());
            // The observation cell is written only when the result carries an error container.
            if (ret.getValidErrors() != null) {
                row.newCell(cellObservacoesImportacao).setString(ret.getValidErrors().asString());
            }
        }
    }

    /**
     * Turns off FAIL_ON_UNKNOWN_PROPERTIES so that extra spreadsheet columns with no DTO property
     * do not make parsing fail.
     */
    public Z convertDTO(String json) throws ExceptionIO {
        Map<Object, Object> options = ToolMethods.toMap(new ToolMethods.Pair[]{ToolMethods.pair(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)});
        return ToolJson.readJson(json, dtoClass, options);
    }

    public T buildToEntity(Z dto, T entity) throws ExceptionBase {
        return serviceGenericEntity.buildToEntity(dto, entity);
    }

    /**
     * Overridable hook that supplies the entity the DTO is copied into; null means no existing
     * entity is used.
     */
    public T getEntity(Z dtoEquipamento) throws ExceptionBase {
        return null;
    }

    /**
     * Writes the sheet to a temporary xlsx, then reformats it. IOException and
     * InvalidFormatException are both wrapped in ExceptionIO.
     */
    public SCResultFile toFile(ExcelSheet dados) throws ExceptionIO, ExceptionParseObject, ExceptionReflection {
        try {
            File temp = ToolFile.createTempFile(this.outputFileName, ".xlsx");
            ToolExcel.write(temp, ExcelType.XLSX, dados);
            // Reassigned because formatting writes its output to a different file.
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
     * Finds or appends the two import columns, labels them in the header, and runs importRow on
     * each row after the header. The same sheet object, now holding the row outcomes, is returned.
     */
    public ExcelSheet getExcelSheet(
            InputStream arquivo,
            ExcelType excelType,
            ServiceGenericEntity<T, K> serviceGenericEntity,
            ValidGenericEntitiesImpl<T> validEntity,
            ImportDataListener<T> importDataListener,
            Class<Z> dtoClass, boolean saveData
    ) throws ExceptionJson, ExceptionParseObject, ExceptionIO, ExceptionReflection, ExceptionBase {

        ExcelSheet dados = ToolExcel.read(arquivo, excelType);
        ExcelSheet.Row header = dados.getHeader();
        // A base index of 0 keeps a new column from landing on index 0.
        int cellStatusImportacao = getIndexCell(header, 0, NAME_COLUMN_STATUS_IMPORTACAO);
        // The status index is passed as the base so both columns never share an index. Example:
        // the highest header index is 4 and neither label exists; status gets 5; the header has
        // not grown yet, so observations also computes 5, equals the base and is bumped to 6.
        int cellObservacoesImportacao = getIndexCell(header, cellStatusImportacao, NAME_COLUMN_OBS_IMPORTACAO);
        // The labels are written only after both indexes are computed.
        header.newCell(cellStatusImportacao).setString(NAME_COLUMN_STATUS_IMPORTACAO);
        header.newCell(cellObservacoesImportacao).setString(NAME_COLUMN_OBS_IMPORTACAO);

        for (ExcelSheet.Row row : dados.getRowsExceptHead()) {
            importRow(serviceGenericEntity, validEntity, importDataListener, dtoClass, row, header, cellStatusImportacao, cellObservacoesImportacao, saveData);
        }
        return dados;
    }

    /**
     * Returns the index of the first header cell whose text equals descColumn. Otherwise it
     * returns one past the highest index, moved one further if that equals baseIndex; a null
     * baseIndex skips that check.
     */
    public int getIndexCell(ExcelSheet.Row header, Integer baseIndex, String descColumn) {
        Optional<ExcelSheet.Cell> found = header.getCells().stream().filter(headerCell -> TMethods.isEquals(descColumn, headerCell.asString())).findFirst();
        if (found.isPresent()) {
            return found.get().getIndex();
        }

        int cell = header.getMaxCellIndex() + 1;
        if (baseIndex != null) {
            if (cell == baseIndex) {
                cell++;
            }
        }

        return cell;
    }

    /**
     * Flattens the DTO into one JSON object and returns it as a one-element array string. Nested
     * objects are merged into the same node under dotted keys, and every written key gets a
     * companion key ending in "Class" that holds its cell type.
     */
    public String toJson(String fieldNameBase, Object dto, Object entity, ObjectNode node) throws ExceptionReflection {

        ObjectMapper mapper = new ObjectMapper();
        if (node == null) {
            node = mapper.createObjectNode();
        }

        Field[] fields = dto.getClass().getDeclaredFields();
        // Sorting by name gives a fixed key and column order, because getDeclaredFields guarantees
        // no order.
        Arrays.sort(fields, (first, second) -> first.getName().compareTo(second.getName()));
        for (Field field : fields) {

            String fieldName = field.getName();
            String fieldNameExcel = field.getName();
            // For nested values the key is prefixed, e.g. base "parent" and field "name" give
            // "parent.name".
            if (TMethods.isStrWithData(fieldNameBase)) {
                fieldNameExcel = fieldNameBase + "." + fieldName;
            }

            Method get = ToolReflections.getMethodGet(field, dto.getClass());

            // Each of these four annotations excludes the field whether it sits on the field or on
            // its getter.
            if ((field.getAnnotation(DTOFieldToString.class) == null) && (get.getAnnotation(DTOFieldToString.class) == null)) {
                if ((field.getAnnotation(DTOToString.class) == null) && (get.getAnnotation(DTOToString.class) == null)) {
                    if ((field.getAnnotation(DTOIgnoreField.class) == null) && (get.getAnnotation(DTOIgnoreField.class) == null)) {
                        if ((field.getAnnotation(DTOOnlyView.class) == null) && (get.getAnnotation(DTOOnlyView.class) == null)) {
                            // Collection fields are skipped; a single flat row has no place for
                            // them.
                            if (!Collection.class.isAssignableFrom(field.getType())) {

                                // Id and Version are checked on the entity field of the same name,
                                // not on the DTO; if the entity has no such field, the DTO field
                                // is kept.
                                Field entityField = ToolReflections.getField(entity.getClass(), fieldName);
                                if (entityField != null) {
                                    if ((entityField.getAnnotation(Id.class) != null) || (entityField.getAnnotation(Version.class) != null)) {
                                        continue;
                                    }
                                }

                                if (entityField != null) {
                                    Method getEntityField = ToolReflections.getMethodGet(entityField, entity.getClass());
                                    if (getEntityField != null) {
                                        if ((getEntityField.getAnnotation(Id.class) != null) || (getEntityField.getAnnotation(Version.class) != null)) {
                                            continue;
                                        }
                                    }
                                }

                                // The value is read through the DTO getter, not the field.
                                Object value = ToolReflections.getValueFromMethod(get, dto);

                                // The hint stays STRING for null values and nested objects.
                                ExcelCellType type = ExcelCellType.STRING;

                                if (value == null) {
                                    node.putNull(fieldNameExcel);
                                } else if (value instanceof Float) {
                                    node.put(fieldNameExcel, (float) value);
                                    type = ExcelCellType.NUMERIC;
                                } else if (value instanceof Double) {
                                    node.put(fieldNameExcel, (double) value);
                                    type = ExcelCellType.NUMERIC;
                                } else if (value instanceof Short) {
                                    node.put(fieldNameExcel, (short) value);
                                    type = ExcelCellType.NUMERIC;
                                } else if (value instanceof Integer) {
                                    node.put(fieldNameExcel, (int) value);
                                    type = ExcelCellType.NUMERIC;
                                } else if (value instanceof Long) {
                                    node.put(fieldNameExcel, (long) value);
                                    type = ExcelCellType.NUMERIC;
                                } else if (value instanceof Date) {
                                    // Dates are written as epoch milliseconds with a DATE hint.
                                    Long dateTimeMilis = ((Date) value).getTime();
                                    node.put(fieldNameExcel, dateTimeMilis);
                                    type = ExcelCellType.DATE;
                                } else if (value instanceof String) {
                                    node.put(fieldNameExcel, (String) value);
                                    type = ExcelCellType.STRING;
                                } else if (!ToolReflections.isPrimitive(value)) {
                                    Object subValueEn = ToolReflections.getValueFromMethod(ToolReflections.getMethodGet(entityField, entity.getClass()), entity);
                                    toJson(fieldNameExcel, value, subValueEn, node);
                                }
                                // Example: a Double field "price" holding 10.5 writes "price":
                                // 10.5 and "priceClass" set to the NUMERIC type string.
                                node.put(fieldNameExcel + "Class", type.getType());
                            }
                        }
                    }
                }
            }
        }

        // Only the shared root node is serialized, so the output is always one row.
        try {
            ArrayNode nodes = mapper.createArrayNode();
            nodes.add(node);
            return mapper.writeValueAsString(nodes);
        } catch (JsonProcessingException ex) {
            logger.error(ex);
            throw new ExceptionReflection(ex);
        }
    }

    @Override
    public EnumConstSmartComponente getTipoSmartComponent() {
        return EnumConstSmartComponente.SMART_COMPONENTS_IMPORTACAO_DADOS;
    }

    /**
     * Tries its sources in order and returns the first that yields a stream: P_INPUT_FILE as an
     * upload item, P_INPUT_FILE as a File, P_INPUT_STREAM, then P_INPUT_FILE_DATA as text. It
     * returns null if none is set. The caller must close the stream.
     */
    public InputStream getArquivo() throws ExceptionBuildBI {

        DTOUploadDownloadFileConfig.DTOItem item = getParamAsObject("P_INPUT_FILE", DTOUploadDownloadFileConfig.DTOItem.class);

        if (item != null) {
            try {
                // The item's extension picks the format; an unknown extension fails with
                // E.GEN.000047 naming that extension.
                excelType = ExcelType.getByExtension(item.getFileExtension());
                if (excelType == null) {
                    throw new ExceptionBuildBI("E.GEN.000047", new Object[]{item.getFileExtension()});
                }
                // A missing path becomes ExceptionBuildBI "01-02-00583" carrying the path.
                return new FileInputStream(new File(item.getFilePath()));
            } catch (FileNotFoundException ex) {
                doLogError(ex);
                throw new ExceptionBuildBI("01-02-00583", new Object[]{item.getFilePath()});
            }
        }

        // Same parameter name read as a File; a file that does not exist falls through to the next
        // source instead of failing.
        File inp = getParamAsObject("P_INPUT_FILE", File.class);
        if (inp != null) {
            if (inp.exists()) {
                try {
                    excelType = ExcelType.getByExtension(ToolFile.getExtFileWithoutDot(inp));
                    if (excelType == null) {
                        throw new ExceptionBuildBI("E.GEN.000047", new Object[]{inp.getAbsolutePath()});
                    }
                    return new FileInputStream(inp);
                } catch (FileNotFoundException ex) {
                    doLogError(ex);
                    throw new ExceptionBuildBI("01-02-00583", new Object[]{inp.getAbsolutePath()});
                }
            }
        }

        // A stream passed in is returned as is, leaving excelType as configured.
        InputStream is = getParamAsObject("P_INPUT_STREAM", InputStream.class);
        if (is != null) {
            return is;
        }

        String fileData = getParamAsObject("P_INPUT_FILE_DATA", String.class);
        if (fileData != null) {
            try {
                // Raw text is always treated as CSV and encoded as ISO-8859-1 bytes.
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
     * Reopens the written workbook, bolds header cells that name a field with validation codes,
     * and makes the observation column wrap its text and widens it. The result is written to a new
     * file from getFileNameInternal. Names ending in neither .xls nor .xlsx are returned
     * untouched.
     */
    public File formatExcelCamposValidacao(File file) throws ExceptionReflection, IOException, InvalidFormatException {

        List<ValidContainerItem> itens = validEntity.getValidationCodes();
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

                // A header cell matches when it equals a validated field name ignoring case, or
                // starts with it, so a nested column "parent.name" matches the field "parent".
                Optional found = itens.stream().filter(item -> {
                    String cellText = cell.getStringCellValue();
                    String fieldName = item.getCodigo().getFieldName();
                    if (TMethods.isEqualsIgnoreCase(fieldName, cellText)) {
                        return true;
                    } else if ((cellText != null) && (cellText.startsWith(fieldName))) {
                        return true;
                    }
                    return false;
                }).findFirst();

                if (found.isPresent()) {
                    cell.setCellStyle(boldStyle);
                }

                // Remembers where the observation column is for the width and wrap settings below.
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

        } else if (file.getName().toLowerCase().endsWith(".xlsx")) {

            // The xlsx branch opens the file directly instead of through a stream.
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
                Optional found = itens.stream().filter(item -> {
                    String cellText = cell.getStringCellValue();
                    String fieldName = item.getCodigo().getFieldName();
                    if (TMethods.isEqualsIgnoreCase(fieldName, cellText)) {
                        return true;
                    } else if (((cellText != null) && (fieldName != null)) && (cellText.startsWith(fieldName))) {
                        return true;
                    }
                    return false;
                }).findFirst();

                if (found.isPresent()) {
                    cell.setCellStyle(boldStyle);
                }

                if (TMethods.isEquals(cell.getStringCellValue(), NAME_COLUMN_OBS_IMPORTACAO)) {
                    descImpColumn = cell.getColumnIndex();
                }
            }

            if (descImpColumn > 0) {
                // Wrapping is set as the column's default style, so it covers the observation
                // cells.
                CellStyle campoStatusDesc = workbook.createCellStyle();
                campoStatusDesc.setWrapText(true);
                sheet.setDefaultColumnStyle(descImpColumn, campoStatusDesc);
                // POI column widths are in 1/256 of a character, so this sets about 150
                // characters.
                sheet.setColumnWidth(descImpColumn, 150 * 256);
            }

            // Output goes to a new temporary file; the input file is not overwritten.
            file = getFileNameInternal(file);
            try (FileOutputStream out = new FileOutputStream(file)) {
                workbook.write(out);
            }
            // Closed after writing to release the file opened by the constructor.
            workbook.close();

        }

        return file;
    }

    /**
     * Uses the name from getFileName when it has text; otherwise it builds
     * "importacao_dados_<millis>" plus the input's extension, so the format is kept.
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
     * Overridable hook for the output file name; null makes getFileNameInternal generate one.
     */
    public String getFileName(File file) {
        return null;
    }

    /**
     * Overridable so a subclass can change how one entity is saved.
     */
    public TempSaveObj<T> saveOrUpdateValidateFlush(
            T vo, ValidGenericEntitiesImpl<T> validEntity
    ) throws ExceptionBase {
        return serviceGenericEntity.saveOrUpdateValidateFlush(vo, validEntity);
    }

    /**
     * Runs the listener if present, then either saves (saveData true) or only validates. A save
     * exception never propagates: the result gets status ERRO and message E.GEN.000049 with the
     * processed database error.
     */
    public TempSaveObj<T> importEntity(T voEntity, boolean saveData) throws ExceptionReflection {
        if (importDataListener != null) {
            // ToolReflections.setEmptyListIfNull runs on the entity before the listener sees it.
            ToolReflections.setEmptyListIfNull(voEntity, false);
            // The listener's return value replaces the entity, so it may return a different
            // instance.
            voEntity = importDataListener.beforeSave(voEntity);
        }
        TempSaveObj<T> ret = new TempSaveObj<>();
        if (saveData) {
            try {
                ret = saveOrUpdateValidateFlush(voEntity, validEntity);
            } catch (Exception ex) {
                ret.setStatus(EnumConstantsMentorStatus.ERRO);
                // ret still holds the object created above, because the save call threw before
                // assigning.
                ret.getValidErrors().add("E.GEN.000049", new Object[]{CompBDErrors.getProcessedMessage(ex)});
            }
        } else {
            ret = serviceGenericEntity.validate(voEntity, validEntity);
        }
        return ret;
    }

    /**
     * Hook run by processData after all rows are saved; previewData does not call it.
     */
    public void afterProcessData() throws ExceptionBase {
    }

    /**
     * Hook run by processData before the file is read; previewData does not call it.
     */
    public void beforeProcessData() throws ExceptionBase {
    }

    /**
     * Callback for each imported row; importEntity calls it in both preview and process, before
     * validating or saving.
     */
    public interface ImportDataListener<T extends InterfaceVO> {
        public T beforeSave(T entity);
    }

}
