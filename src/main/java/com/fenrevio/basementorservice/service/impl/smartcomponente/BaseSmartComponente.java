/*
 * Abstract base for pluggable data components: subclasses implement processData and
 * getTipoSmartComponent and use the helpers here. Query helpers work on a Hibernate Session that
 * setSession must supply first. Input comes from a parameter map that is never null by default and
 * that typed getters read, changing strings into numbers where asked. Progress calls are passed to
 * an optional TaskProgress and do nothing without one. File helpers write Excel output to temp
 * files and unpack zipped uploads into a flat file list.
 */
package com.fenrevio.basementorservice.service.impl.smartcomponente;

import com.fenrevio.basementor.constants.enums.businessintelligence.EnumConstBIOutputType;
import com.fenrevio.basementor.constants.enums.smartcomponente.EnumConstSmartComponente;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.impl.builbusinessintelligence.ExceptionBuildBI;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.jepparser.ExceptionJEPParser;
import com.fenrevio.basementorexceptions.exceptions.impl.parse.ExceptionParseObject;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.components.businessintelligence.CompBIPrepareCleanQuery;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementorservice.model.task.TaskStats;
import com.fenrevio.basementorservice.service.impl.fileuploaddownload.DTOUploadDownloadFileConfig;
import com.fenrevio.basementorservice.service.impl.smartcomponente.voresult.InterfaceSCResult;
import com.fenrevio.basementorservice.service.impl.smartcomponente.voresult.SCResultFile;
import com.fenrevio.basementorservice.tasks.TaskCreator;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.tools.excel.ToolExcel;
import com.fenrevio.basementortools.tools.excel.model.ExcelSheet;
import com.fenrevio.basementortools.tools.excel.model.ExcelType;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.map.ToolMap;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.TString;
import com.fenrevio.basementortools.tools.zip.ToolZipUtils;
import com.fenrevio.basementorvalidator.entities.ValidGenericImpl;

import java.io.File;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.persistence.EntityManager;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaDelete;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.CriteriaUpdate;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 *
 * Extrair dados em uma determinada situação específica.
 * Os dados extraídos podem ter tratamento ou não.
 *
 */
public abstract class BaseSmartComponente extends ValidGenericImpl<BaseSmartComponentParams> {

    /**
     * Prefix for the temp file toFile creates; the name gets a random part and a .xlsx ending.
     */
    protected final String outputFileName = "dados_importacao";

    /**
     * Not set at construction; getByID, querySql, queryHql, queryJpa and criteria use it directly
     * and throw NullPointerException until setSession is called.
     */
    private Session session;
    /**
     * Starts as an empty mutable map so putParam works before setParams; setParams swaps the whole
     * holder, dropping values put earlier.
     */
    private BaseSmartComponentParams params = new BaseSmartComponentParams(new HashMap<>());
    /**
     * Static, so every subclass logs through this one logger, named after this base class.
     */
    private static TLogger logger = TLogger.get(BaseSmartComponente.class);

    private TaskCreator.TaskProgress taskProgress;

    public abstract <E extends InterfaceSCResult> BaseSmartComponenteResult<E> processData() throws ExceptionBuildBI;

    public abstract EnumConstSmartComponente getTipoSmartComponent();

    /**
     * Default for components without a preview: always throws with code E.ERP.0747.010, so only
     * subclasses that override it can preview.
     */
    public BaseSmartComponenteResult<SCResultFile> previewData() throws ExceptionBuildBI {
        throw new ExceptionBuildBI("E.ERP.0747.010");
    }

    @Override
    public void isValidData(BaseSmartComponentParams params) {
    }

    public void init() {
    }

    public void initBeans() {
    }

    public String getSimpleName() {
        return "BI";
    }

    public Session getSession() {
        return session;
    }

    public void setSession(Session session) {
        this.session = session;
    }

    public <T> T getByID(Class<T> classe, Serializable id) {
        return session.get(classe, id);
    }

    public Query querySql(String query) {
        return session.createSQLQuery(query);
    }

    public Query queryHql(String query) {
        return session.createQuery(query);
    }

    public javax.persistence.Query queryJpa(String query) {
        return session.createQuery(query);
    }

    public Criteria criteria(Class voClass) {
        return session.createCriteria(voClass);
    }

    public Criteria criteria(String voClass) {
        return session.createCriteria(voClass);
    }

    /**
     * Sets the transformer on the caller's Criteria, so each row becomes a Map from alias to
     * value; later list calls on that same Criteria keep returning maps.
     */
    public List toListMap(Criteria c) {
        c.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return c.list();
    }

    public List toList(Criteria c) {
        return c.list();
    }

    /**
     * uniqueResult gives null when there are no rows and throws when more than one row matches, so
     * this suits queries that match at most one row.
     */
    public Map firstResultMap(Criteria c) {
        c.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return (Map) c.uniqueResult();
    }

    public Object firstResult(Criteria c) {
        return c.uniqueResult();
    }

    public List toListMap(Query c) {
        c.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return c.list();
    }

    public List toList(Query c) {
        return c.list();
    }

    public Map firstResultMap(Query c) {
        c.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return (Map) c.uniqueResult();
    }

    public Object firstResult(Query c) {
        return c.uniqueResult();
    }

    /**
     * The cast is unchecked and the class argument only sets the return type; a stored value of
     * another type fails with ClassCastException where the caller assigns it.
     */
    public <S> S getParamAsObject(String key, Class<S> aClass) {
        return (S) getParams().getParametros().get(key);
    }

    public List getParamAsList(String key) {
        return getAsList(getParams().getParametros(), key);
    }

    /**
     * Null when the key is missing; a List is returned as is, an object array becomes a fixed-size
     * list view of it, and any other single value becomes a one-element list.
     */
    public List getAsList(Map map, String key) {
        Object obj = map.get(key);
        if (obj == null) {
            return null;
        }
        if (List.class.isAssignableFrom(obj.getClass())) {
            return (List) obj;
        }
        if (obj.getClass().isArray()) {
            Object[] data = (Object[]) obj;
            return Arrays.asList(data);
        }
        return Arrays.asList(obj);
    }

    public Double getParamAsDouble(String key) {
        return getAsDouble(getParams().getParametros(), key);
    }

    /**
     * Goes through getAsDecimal, so sign and decimal point survive: " -3.5 " trims to "-3.5",
     * which parses and gives -3.5.
     */
    public Double getAsDouble(Map map, String key) {
        String data = getAsDecimal(map, key);
        if (data == null) {
            return null;
        }
        return Double.valueOf(data);
    }

    public Float getParamAsFloat(String key) {
        return getAsFloat(getParams().getParametros(), key);
    }

    public Float getAsFloat(Map map, String key) {
        String data = getAsDecimal(map, key);
        if (data == null) {
            return null;
        }
        return Float.valueOf(data);
    }

    /**
     * Reads the fixed key "paramTaskResult"; null when no task result was put in the parameters.
     */
    public TaskProcessResult getTaskResult() {
        return (TaskProcessResult) getParams().getParametros().get("paramTaskResult");
    }

    public TaskStats getTaskStats() {
        return (TaskStats) getParams().getParametros().get("paramTaskStats");
    }

    public Integer getParamAsInt(String key) {
        return getAsInt(getParams().getParametros(), key);
    }

    /**
     * Uses getAsNumber, not getAsDecimal, so the string is whatever TString.onlyNumbers leaves; a
     * string of digits too long for int makes Integer.valueOf throw NumberFormatException.
     */
    public Integer getAsInt(Map map, String key) {
        String data = getAsNumber(map, key);
        if (data == null) {
            return null;
        }
        return Integer.valueOf(data);
    }

    public Short getParamAsShort(String key) {
        return getAsShort(getParams().getParametros(), key);
    }

    public Short getAsShort(Map map, String key) {
        String data = getAsNumber(map, key);
        if (data == null) {
            return null;
        }
        return Short.valueOf(data);
    }

    /**
     * Null for a missing key and also when filtering leaves an empty string, so the numeric
     * getters return null instead of failing on input with no digits.
     */
    public String getAsNumber(Map map, String key) {
        Object data = map.get(key);
        if (data == null) {
            return null;
        }
        String str = TString.onlyNumbers(String.valueOf(data));
        if (str.isEmpty()) {
            return null;
        }
        return str;
    }

    /**
     * Keeps sign and decimal point when the value already parses as a decimal number; otherwise
     * falls back to getAsNumber.
     */
    private String getAsDecimal(Map map, String key) {
        Object data = map.get(key);
        if (data == null) {
            return null;
        }
        // Trimmed first because parseDouble rejects nothing for surrounding spaces; the parse only
        // tests the text, and the original trimmed string is what gets returned.
        String str = String.valueOf(data).trim();
        try {
            Double.parseDouble(str);
            return str;
        } catch (NumberFormatException e) {
            // Text that is not a plain decimal, such as one with grouping characters, falls back
            // to the digits-only path.
            return getAsNumber(map, key);
        }
    }

    public Long getParamAsLong(String key) {
        return getAsLong(getParams().getParametros(), key);
    }

    public Long getAsLong(Map map, String key) {
        String data = getAsNumber(map, key);
        if (data == null) {
            return null;
        }
        return Long.valueOf(data);
    }

    public String getParamAsString(String key) {
        return getAsString(getParams().getParametros(), key);
    }

    /**
     * A direct cast: a non-String value, such as a number, throws ClassCastException; nothing is
     * converted the way the numeric getters do.
     */
    public String getAsString(Map map, String key) {
        return (String) map.get(key);
    }

    public Date getParamAsDate(String key) {
        return getAsDate(getParams().getParametros(), key);
    }

    /**
     * Needs a java.util.Date already in the map; a date sent as text fails the cast.
     */
    public Date getAsDate(Map map, String key) {
        return (Date) map.get(key);
    }

    public java.sql.Date getParamAsSQLDate(String key) {
        return getAsSQLDate(getParams().getParametros(), key);
    }

    public java.sql.Date getAsSQLDate(Map map, String key) {
        return (java.sql.Date) map.get(key);
    }

    public TLogger getLogger() {
        return logger;
    }

    public void doLogError(Exception ex) {
        logger.error(ex.getClass(), ex);
    }

    public void putParam(String key, Object value) {
        getParams().getParametros().put(key, value);
    }

    public void putAllParam(Map values) {
        getParams().getParametros().putAll(values);
    }

    public BaseSmartComponentParams getParams() {
        return params;
    }

    public void setParams(BaseSmartComponentParams params) {
        this.params = params;
    }

    /**
     * Looks the bean up in the Spring context on each call, so components built outside Spring can
     * still reach services.
     */
    public <T> T getBean(Class<T> beanClass) {
        return ConfApplicationContext.getBean(beanClass);
    }

    public InterfaceStaticObjects getStaticObject() {
        return ConfApplicationContext.getBean(InterfaceStaticObjects.class);
    }

    public String getDialogMsg(String messageCode) {
        return MessagesBaseMentor.getDialogMsg(messageCode);
    }

    /**
     * Passes the parameter map along so the query text can be filled from those values before it
     * runs.
     */
    public String prepareQuery(String str, Map params) throws ExceptionJEPParser {
        return CompBIPrepareCleanQuery.prepareAndCleanQuery(str, params);
    }

    public static List concatAndSumMaps(List<Map> data1, List<Map> data2, String[] keys, String[] toSum) {
        return ToolMap.concatAndSumMaps(data1, data2, keys, toSum);
    }

    public boolean isEquals(Object ob1, Object ob2) {
        return Objects.equals(ob1, ob2);
    }

    public boolean isNotEquals(Object ob1, Object ob2) {
        return !isEquals(ob1, ob2);
    }

    public EnumConstBIOutputType getOutputType() {
        return EnumConstBIOutputType.TIPO_GERACAO_NORMAL;
    }

    public <E> AuxCriteriaBuilder<E> critBuilder(Class<E> clazz) {
        return new AuxCriteriaBuilder<>(getSession(), clazz);
    }

    /**
     * The builder comes from the session's EntityManagerFactory; queries built with it run through
     * the createCriteriaQuery overloads on the same session.
     */
    public CriteriaBuilder criteriaBuilder() {
        return getSession().getEntityManagerFactory().getCriteriaBuilder();
    }

    /**
     * Each call opens a new EntityManager from the session factory, apart from the component's
     * session, so its work is not part of that session.
     */
    public EntityManager entityManager() {
        return getSession().getSessionFactory().createEntityManager();
    }

    public <T> org.hibernate.query.Query<T> createCriteriaQuery(CriteriaQuery<T> criteriaQuery) {
        return getSession().createQuery(criteriaQuery);
    }

    public <T> org.hibernate.query.Query<T> createCriteriaQuery(CriteriaUpdate<T> criteriaQuery) {
        return getSession().createQuery(criteriaQuery);
    }

    public <T> org.hibernate.query.Query<T> createCriteriaQuery(CriteriaDelete<T> criteriaQuery) {
        return getSession().createQuery(criteriaQuery);
    }

    public <T> org.hibernate.query.Query<T> createQuery(String queryString, Class<T> resultType) {
        return getSession().createQuery(queryString, resultType);
    }

    public String getMsg(String codMessage, Object... adicional) {
        return MessagesBaseMentor.getMsg(codMessage, adicional);
    }

    public void setTaskProgress(TaskCreator.TaskProgress taskProgress) {
        this.taskProgress = taskProgress;
    }

    public TaskCreator.TaskProgress getTaskProgress() {
        return taskProgress;
    }

    /**
     * Every progress hook checks for a TaskProgress first, so components also run outside a task
     * without progress reporting.
     */
    protected void onProgress(double progress) {
        if (taskProgress != null) {
            taskProgress.setProgress(progress);
        }
    }

    protected void setMaxCount(double count) {
        if (taskProgress != null) {
            taskProgress.setMaxCount(count);
        }
    }

    protected void countIt(double count) {
        if (taskProgress != null) {
            taskProgress.countIt(count);
        }
    }

    protected void countIt() {
        if (taskProgress != null) {
            taskProgress.countIt();
        }
    }

    protected void onProgress(double from, double max) {
        if (taskProgress != null) {
            taskProgress.onProgress(from, max);
        }
    }

    /**
     * param must not be null. With "1;x;3" the result is [1, null, 3], the same length as the
     * split, so positions match the input.
     */
    protected Object[] getIdsInString(String param) {
        String[] items = param.split(";");
        Long[] ids = new Long[items.length];
        for (int i = 0; i < items.length; i++) {
            try {
                ids[i] = Long.valueOf(items[i]);
            } catch (NumberFormatException e) {
                //Itens que não são números ficam nulos.
            }
        }
        return ids;
    }

    /**
     * Writes the sheet as XLSX into a new temp file and returns it wrapped; failures show up as
     * the declared exceptions, with no file returned.
     */
    protected SCResultFile toFile(ExcelSheet dados) throws ExceptionIO, ExceptionParseObject, ExceptionReflection {
        File temp = ToolFile.createTempFile(outputFileName, ".xlsx");
        ToolExcel.write(temp, ExcelType.XLSX, dados);
        return new SCResultFile(temp);
    }

    /**
     * Needs the upload descriptor under "P_INPUT_FILE"; if that key is missing, item is null and
     * reading its path throws.
     */
    public List<File> getInputFiles() throws ExceptionBase {
        DTOUploadDownloadFileConfig.DTOItem item = getParamAsObject("P_INPUT_FILE", DTOUploadDownloadFileConfig.DTOItem.class);
        File file = new File(item.getFilePath());
        List<File> result = new LinkedList<>();
        getFiles(result, file);
        return result;
    }

    /**
     * Walks archives recursively: each compressed file is expanded and every entry goes through
     * this method again, so archives inside archives are flattened, and only files that are not
     * compressed reach the result.
     */
    private void getFiles(List<File> result, File file) throws ExceptionBase {
        if (ToolZipUtils.isCompressedFile(file)) {
            ToolZipUtils.getFiles(file);

            List<File> tempFiles = ToolZipUtils.getFiles(file, true);
            for (File tempFile : tempFiles) {
                getFiles(result, tempFile);
            }
        } else {
            result.add(file);
        }
    }

    /**
     * Throws ExceptionInvalidData with code E.GEN.000066 when ToolMethods.isWithData finds no
     * files, so callers can loop without checking for empty input.
     */
    public List<File> getInputFilesOrThrow() throws ExceptionBase {
        List<File> xmlFiles = getInputFiles();
        if (!ToolMethods.isWithData(xmlFiles)) {
            throw new ExceptionInvalidData("E.GEN.000066");
        }
        return xmlFiles;
    }

}
