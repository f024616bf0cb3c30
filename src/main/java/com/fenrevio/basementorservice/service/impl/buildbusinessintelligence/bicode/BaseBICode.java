/*
 * Abstract base for user-written business intelligence classes, giving each one a Hibernate
 * session, an EntityManager, its parameters and its BusinessIntelligence record, which
 * BIJavaCodeBuilder sets before anything else runs. After wiring, the builder calls init, then
 * isValidData, then processData, and copies getOutputType and getOutputFileName into the result.
 * Subclasses use the helpers to run SQL, HQL or Criteria queries on the shared session and to read
 * typed values from the getParamsTodos map. Writes through putParam and putAllParam go to a
 * different map, getParamsOutrosParametros. Message lookup tries the global message bundle first,
 * then the BI's own tree of DadoAdicionalBI entries.
 */
package com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.bicode;

import com.fenrevio.basementor.constants.enums.businessintelligence.EnumConstBIOutputType;
import com.fenrevio.basementor.model.vo.BusinessIntelligence;
import com.fenrevio.basementor.model.vo.DadoAdicionalBI;
import com.fenrevio.basementorexceptions.exceptions.impl.builbusinessintelligence.ExceptionBuildBI;
import com.fenrevio.basementorexceptions.exceptions.impl.jepparser.ExceptionJEPParser;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.components.businessintelligence.CompBIPrepareCleanQuery;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataParamsBI;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataResultBI;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.tools.map.ToolMap;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementorvalidator.entities.ValidGenericImpl;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.persistence.EntityManager;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public abstract class BaseBICode extends ValidGenericImpl<DataParamsBI> {

    /**
     * Null until setSession is called; every query, criteria and critBuilder helper dereferences
     * it.
     */
    private Session session;
    private BaseBIParams params;
    private BusinessIntelligence businessInteligence;
    private static TLogger logger = TLogger.get(BaseBICode.class);
    private EntityManager entityManager;

    /**
     * Implemented by each concrete BI; the builder then overwrites the result's parameters, output
     * type, BI record and file name.
     */
    public abstract DataResultBI processData() throws ExceptionBuildBI;

    /**
     * Default records no errors, so the builder's hasErrors check passes unless a subclass adds
     * errors here.
     */
    @Override
    public void isValidData(DataParamsBI params) {
    }

    /**
     * Hook run after session, params and BI are set, so an override can already query or read
     * parameters.
     */
    public void init() {
    }

    public String getSimpleName() {
        return "BI";
    }

    public Session getSession() {
        return session;
    }

    /**
     * Null by default; the builder copies whatever is returned into the result as its output file
     * name.
     */
    public String getOutputFileName() {
        return null;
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

    public Criteria criteria(Class voClass) {
        return session.createCriteria(voClass);
    }

    public Criteria criteria(String voClass) {
        return session.createCriteria(voClass);
    }

    public List toListMap(Criteria c) {
        // Mutates the caller's Criteria: from here on each row comes back as a map from alias to
        // value instead of an entity or Object[].
        c.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return c.list();
    }

    public List toList(Criteria c) {
        return c.list();
    }

    public Map firstResultMap(Criteria c) {
        // Limiting to one row keeps uniqueResult from failing on several matches. It returns null
        // when nothing matches.
        c.setMaxResults(1);
        c.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return (Map) c.uniqueResult();
    }

    public Object firstResult(Criteria c) {
        c.setMaxResults(1);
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
        c.setMaxResults(1);
        c.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return (Map) c.uniqueResult();
    }

    public Object firstResult(Query c) {
        c.setMaxResults(1);
        return c.uniqueResult();
    }

    /**
     * Never returns null: a missing or null entry yields a new empty LinkedList.
     */
    public List getParamAsList(String key) {
        List ret = this.getAsList(this.getParams().getParameters().getParamsTodos(), key);
        if (ret == null) {
            ret = new LinkedList<>();
        }
        return ret;
    }

    /**
     * A List value is returned as the same object, and an Object[] is wrapped as a fixed-size view
     * over that array. Any other single value becomes a one-element list, e.g. "A" gives ["A"]. A
     * missing or null entry returns null.
     */
    public List getAsList(Map map, String key) {
        Object obj = map.get(key);
        if (obj == null) {
            return null;
        }
        if (List.class.isAssignableFrom(obj.getClass())) {
            return (List) obj;
        } else {
            if (obj.getClass().isArray()) {
                Object[] data = (Object[]) obj;
                return Arrays.asList(data);
            } else {
                return Arrays.asList(obj);
            }
        }
    }

    public Double getParamAsDouble(String key) {
        // Requires setParams to have been called; reads from the getParamsTodos map.
        return this.getAsDouble(this.getParams().getParameters().getParamsTodos(), key);
    }

    public Double getAsDouble(Map map, String key) {
        // Plain cast with no conversion: a missing key gives null, but an Integer 5 stored under
        // the key throws ClassCastException. The other getAs* methods behave the same way.
        return (Double) map.get(key);
    }

    public Float getParamAsFloat(String key) {
        return this.getAsFloat(this.getParams().getParameters().getParamsTodos(), key);
    }

    public Float getAsFloat(Map map, String key) {
        return (Float) map.get(key);
    }

    public Integer getParamAsInt(String key) {
        return this.getAsInt(this.getParams().getParameters().getParamsTodos(), key);
    }

    public Integer getAsInt(Map map, String key) {
        return (Integer) map.get(key);
    }

    public Short getParamAsShort(String key) {
        return this.getAsShort(this.getParams().getParameters().getParamsTodos(), key);
    }

    public Short getAsShort(Map map, String key) {
        return (Short) map.get(key);
    }

    public Long getParamAsLong(String key) {
        return this.getAsLong(this.getParams().getParameters().getParamsTodos(), key);
    }

    public Long getAsLong(Map map, String key) {
        return (Long) map.get(key);
    }

    public String getParamAsString(String key) {
        return this.getAsString(this.getParams().getParameters().getParamsTodos(), key);
    }

    public String getAsString(Map map, String key) {
        return (String) map.get(key);
    }

    public Date getParamAsDate(String key) {
        return this.getAsDate(this.getParams().getParameters().getParamsTodos(), key);
    }

    public Date getAsDate(Map map, String key) {
        return (Date) map.get(key);
    }

    public java.sql.Date getParamAsSQLDate(String key) {
        return this.getAsSQLDate(this.getParams().getParameters().getParamsTodos(), key);
    }

    public java.sql.Date getAsSQLDate(Map map, String key) {
        // Needs a java.sql.Date instance; a plain java.util.Date under the key throws
        // ClassCastException, although the reverse works in getAsDate.
        return (java.sql.Date) map.get(key);
    }

    public TLogger getLogger() {
        return logger;
    }

    public void doLogError(Exception ex) {
        logger.error(ex.getClass(), ex);
    }

    public void putParam(String key, Object value) {
        // Stores into the getParamsOutrosParametros map, not the getParamsTodos map that the
        // getParamAs* readers use.
        this.getParams().getParameters().getParamsOutrosParametros().put(key, value);
    }

    public void putAllParam(Map values) {
        this.getParams().getParameters().getParamsOutrosParametros().putAll(values);
    }

    public BaseBIParams getParams() {
        return params;
    }

    public void setParams(BaseBIParams params) {
        this.params = params;
    }

    public <T> T getBean(Class<T> beanClass) {
        return ConfApplicationContext.getBean(beanClass);
    }

    /**
     * If the bundle returns non-empty text that differs from the code, that text wins. Otherwise
     * the DadoAdicionalBI tree is searched, and the bundle's value is kept when no entry matches.
     * Example: bundle returns "X.1" for code "X.1", and an entry with chave "X.1" has descricao
     * "Total", so the result is "Total".
     */
    public String getDialogMsg(String messageCode) {
        String ret = MessagesBaseMentor.getDialogMsg(messageCode);
        if (TMethods.isStrWithData(ret) && (!this.isEquals(ret, messageCode))) {
            return ret;
        } else {
            if (this.getBusinessInteligence() != null && this.getBusinessInteligence().getDadosAdicionalBI() != null) {
                String aux = getMsgFromParam(messageCode, this.getBusinessInteligence().getDadosAdicionalBI());
                if (aux != null) {
                    ret = aux;
                }
                return ret;
            } else {
                return ret;
            }
        }
    }

    /**
     * Depth-first search: each entry's children are searched before its next sibling, and the
     * first entry whose chave equals the code supplies the description.
     */
    private String getMsgFromParam(String messageCode, List<DadoAdicionalBI> parametros) {
        String ret = null;
        for (DadoAdicionalBI param : parametros) {
            if (TMethods.isEquals(param.getChaveParametro(), messageCode)) {
                ret = param.getDescricaoParametro();
                break;
            } else {
                ret = getMsgFromParam(messageCode, param.getDadoAdicionalBIFilhos());
                if (ret != null) {
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * Fills the query text from the parameter map through the same component BIHQLBuilder uses, so
     * both expand placeholders alike.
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
        return !this.isEquals(ob1, ob2);
    }

    /**
     * Default output type; subclasses override it to change how the builder marks the result.
     */
    public EnumConstBIOutputType getOutputType() {
        return EnumConstBIOutputType.TIPO_GERACAO_NORMAL;
    }

    /**
     * Builds on the current session, so it is only usable after setSession.
     */
    public <E> AuxCriteriaBuilder<E> critBuilder(Class<E> clazz) {
        return new AuxCriteriaBuilder<>(this.getSession(), clazz);
    }

    public BusinessIntelligence getBusinessInteligence() {
        return businessInteligence;
    }

    public void setBusinessInteligence(BusinessIntelligence businessInteligence) {
        this.businessInteligence = businessInteligence;
    }

    public void setEntityManager(EntityManager entityManager) {
        this.entityManager = entityManager;
    }

    public EntityManager getEntityManager() {
        return entityManager;
    }
    
}
