/*
 * Runs a BI whose logic is a compiled Java class stored on the BI record. The class is loaded from
 * its bytecode and instantiated with its no-argument constructor, and it must be a BaseBICode. It
 * is then wired with the DAO's session and EntityManager, the converted parameters and the BI
 * record. Only then are init, isValidData and processData called, and the result is stamped with
 * the parameters, output type, BI and file name. Loading, reflection and unexpected failures are
 * logged and rethrown as ExceptionBuildBI.
 */
package com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.builder.impl;

import com.fenrevio.basementor.model.vo.BusinessIntelligence;
import com.fenrevio.basementorexceptions.exceptions.impl.builbusinessintelligence.ExceptionBuildBI;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorservice.dao.impl.businessintelligence.DaoBuildBusinessIntelligenceImpl;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.bicode.BaseBICode;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.bicode.BaseBIParams;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.builder.BIBaseBuilder;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataParametersBI;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataParamsBI;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataResultBI;
import com.fenrevio.basementortools.tools.java.ToolJava;

public class BIJavaCodeBuilder extends BIBaseBuilder {

    public BIJavaCodeBuilder(BusinessIntelligence bi, DataParametersBI params, DaoBuildBusinessIntelligenceImpl dao) {
        super(bi, params, dao);
    }

    @Override
    public DataResultBI buildBI() throws ExceptionBuildBI {
        try {
            Class clazz = ToolJava.loadClass(this.getBi().getBusinessJavaClassCode().getClassPackage(), this.getBi().getBusinessJavaClassCode().getByteCodeClass());
            // Needs an accessible no-argument constructor; failures surface as
            // InstantiationException or IllegalAccessException, handled below.
            Object test = clazz.newInstance();
            // The type check runs after construction, so the constructor of a wrong class has
            // already executed.
            if (!(test instanceof BaseBICode)) {
                throw new ExceptionBuildBI("Classe implementada invalida para BI " + this.getBi());
            }
            // The same DataParamsBI object goes to the BI params, to validation and into the
            // result.
            DataParamsBI paramsMap = convertParams(this.getParams());
            BaseBICode b = (BaseBICode) test;
            // All fields are set before init, so init and validation may already use the session
            // and parameters.
            b.setSession(this.getDao().getSession());
            b.setEntityManager(this.getDao().getEntityManager());
            b.setParams(new BaseBIParams(paramsMap, this.getBi()));
            b.setBusinessInteligence(this.getBi());
            b.init();
            b.isValidData(paramsMap);
            // Errors collected by isValidData abort the run, with the error container's text as
            // message.
            if (b.hasErrors()) {
                throw new ExceptionBuildBI(b.getContainer().toString());
            }
            DataResultBI d = b.processData();
            // Overwrites any parameters, BI or file name the code class put on its result.
            d.setParameters(paramsMap);
            d.setResultType(b.getOutputType());
            d.setBusinessIntelligence(this.getBi());
            d.setFileOutputName(b.getOutputFileName());
            return d;
        } catch (ExceptionIO ex) {
            TLogger.get(this.getClass()).error(ex);
            throw new ExceptionBuildBI("E.ERP.0747.009", ex);
        } catch (ExceptionReflection ex) {
            TLogger.get(this.getClass()).error(ex);
            throw new ExceptionBuildBI("E.ERP.0747.009", ex);
        } catch (InstantiationException ex) {
            TLogger.get(this.getClass()).error(ex);
            throw new ExceptionBuildBI("E.ERP.0747.009", ex);
        } catch (IllegalAccessException ex) {
            TLogger.get(this.getClass()).error(ex);
            throw new ExceptionBuildBI("E.ERP.0747.009", ex);
        } catch (ExceptionBuildBI ex) {
            TLogger.get(this.getClass()).error(ex);
            throw ex;
        } catch (Exception ex) {
            TLogger.get(this.getClass()).error(ex);
            throw new ExceptionBuildBI(ex.getMessage(), ex);
        }
    }

}
