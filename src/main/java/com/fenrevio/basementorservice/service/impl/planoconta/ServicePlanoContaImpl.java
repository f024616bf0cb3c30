/*
 * Manages chart-of-accounts entries (PlanoConta). It prepares entries before they are saved,
 * builds new analytic accounts under a synthetic parent, looks accounts up by code, group, level
 * or reduced code, and classifies five-character group codes. Account codes are zero-filled to ten
 * characters. The reduced code (reduzida) and sequence (seq) are five-character counters that
 * start from a value read through the DAO and are incremented here. beforeSaveEntity and both
 * getNewPlanoConta variants depend on findNextReduzida and findNextSequencial, and the
 * four-argument variant hands its work to UtilGeraPlanoConta, which calls back into this service
 * through Context.
 */
package com.fenrevio.basementorservice.service.impl.planoconta;

import com.fenrevio.basementor.constants.enums.EnumConstSinteticoAnalitico;
import com.fenrevio.basementor.model.vo.DeParaNaturezaOpPC;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementor.model.vo.PlanoContaContabilSped;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjectNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDadosRuntime;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.dao.impl.DaoPlanoContaImpl;
import com.fenrevio.basementorservice.helpers.impl.planoconta.HelperPlanoConta;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.deparanaturezaoppc.ServiceDeParaNaturezaOpPC;
import com.fenrevio.basementorservice.service.interfaces.ServicePlanoConta;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.string.TString;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.touchvomodel.vo.planoconta.DTOPlanoContaRes;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServicePlanoContaImpl extends ServiceGenericEntityImpl<PlanoConta, Long, DaoPlanoContaImpl> implements ServicePlanoConta {


    /**
     * Used only by the three-argument getNewPlanoConta, to find the de-para entry that supplies
     * the operation nature and the SPED account.
     */
    @Autowired
    private ServiceDeParaNaturezaOpPC serviceNaturezaOperacaPCImpl;

    /**
     * Used by findContasAnaliticasGrupoDTO; getNewPlanoConta fetches HelperPlanoConta through
     * Context instead of using this field.
     */
    @Autowired
    HelperPlanoConta helperPlanoConta;

    @Autowired
    public ServicePlanoContaImpl(DaoPlanoContaImpl genericDao) {
        super(genericDao);
    }

    /**
     * Normalises an account before it is saved and returns the same instance.
     */
    @Override
    public PlanoConta beforeSaveEntity(PlanoConta vo) {
        // Sets the back-reference on each SPED link so that every child points at the account
        // being saved.
        if (vo.getPlanoContaContabilSped() != null) {
            vo.getPlanoContaContabilSped().forEach(i -> i.setPlanoConta(vo));
        }
        // The code is padded first because the reduzida and seq lookups below key on the padded
        // code.
        vo.setCodigo(ToolString.completaZeros(vo.getCodigo(), 10));
        // Synthetic accounts get fixed "00000" values, which makes both blank checks below false,
        // so no counter value is consumed for them.
        if (isEquals(vo.getMarca(), EnumConstSinteticoAnalitico.SINTETICO.getValueInt())) {
            vo.setReduzida("00000");
            vo.setSeq("00000");
        }
        // Only blank values are filled; a reduzida or seq already set on an analytic account is
        // kept as given.
        if (!TMethods.isStrWithData(vo.getReduzida())) {
            String reduzida = findNextReduzida(vo.getCodigo());
            vo.setReduzida(reduzida);
        }
        if (!TMethods.isStrWithData(vo.getSeq())) {
            String sequencia = findNextSequencial(vo.getCodigo());
            vo.setSeq(sequencia);
        }
        return vo;
    }

    @Override
    public PlanoConta findByCodigo(String codigo) {
        System.out.println("CODIGO:" + codigo);
        return getGenericDao().findByCodigo(codigo);
    }

    /**
     * Returns null rather than an empty DTO when no account has the code.
     */
    public DTOPlanoContaRes findByCodigoDTO(String codigo){
        PlanoConta vo = findByCodigo(codigo);
        if (vo == null) {
            return null;
        }
        return buildToDTO(vo, DTOPlanoContaRes.class);
    }

    // Gerar uma nova conta contábil para um item
    public PlanoConta getNewPlanoConta(PlanoConta planoConta, String nome, String cnpj, Empresa empresa) throws ExceptionObjectNotFound {
        // The DAO bean is fetched only to reuse its Hibernate session. A new UtilGeraPlanoConta is
        // built on every call, and the accounting options for the company come from the shared
        // data.
        DaoPlanoContaImpl daoPlanoConta = ConfApplicationContext.getBean(DaoPlanoContaImpl.class);
        return new UtilGeraPlanoConta(daoPlanoConta.getSession()).gerarNovoPlanoConta(planoConta, cnpj, nome, empresa, getSharedData().getOpcoesContabeisGrEmp(empresa));
    }
    // Gerar uma nova conta contábil analítica dentro de uma conta sintética

    public PlanoConta getNewPlanoConta(PlanoConta  planoContaSintetico, String descricao, Empresa empresa) {

        // Both checks reject the parent with the same error code, E.ERP.0160.001: HelperPlanoConta
        // must report it as synthetic, and its code must end in "00000".
        if (!Context.get(HelperPlanoConta.class).isSintetica(planoContaSintetico)){
            throw new ExceptionValidacaoDadosRuntime(new ExcepCodeDetail("E.ERP.0160.001", new Object[]{planoContaSintetico}));
        }

        if (!planoContaSintetico.getCodigo().endsWith("00000")){
            throw new ExceptionValidacaoDadosRuntime(new ExcepCodeDetail("E.ERP.0160.001", new Object[]{planoContaSintetico}));
        }

        // The new code is computed first because reduzida and seq are looked up from it. These
        // lookups use this service's methods, so the padding and the 99999 limit of
        // findNextSequencial apply here.
        String codigo     = getGenericDao().getNextCodigoConta(planoContaSintetico.getCodigo());
        String reduzida   = findNextReduzida(codigo);
        String sequencial = findNextSequencial(codigo);

        // The account is built in memory as analytic and dated now; this method does not save it.
        PlanoConta pc = new PlanoConta();
        pc.setMarca(EnumConstSinteticoAnalitico.ANALITICO.getValueInt());
        pc.setReduzida(reduzida);
        pc.setSeq(sequencial);
        pc.setCodigo(codigo);
        pc.setDescricao(descricao);
        pc.setEmpresa(empresa);
        pc.setDataCadastro(new Date());

        // Unlike UtilGeraPlanoConta, this method treats a missing de-para entry as an error
        // (E.ERP.0160.002) instead of leaving the nature and SPED link empty.
        DeParaNaturezaOpPC d = serviceNaturezaOperacaPCImpl.getDeParaNaturezaOpPC(codigo);
        if (d == null) {
            throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.0160.002", new String[]{codigo}));
        }

        pc.setNaturezaOperacaoPC(d.getNaturezaOperacaoPC());

        // Attaches one SPED link, pointing back at the new account and at the SPED account named
        // by the de-para entry.
        PlanoContaContabilSped ps = new PlanoContaContabilSped();
        ps.setPlanoConta(pc);
        ps.setPlanoContaSped(d.getPlanoContaSped());
        pc.getPlanoContaContabilSped().add(ps);

        return pc;
    }

    @Override
    public List<PlanoConta> findContasAnaliticaResultado() {
        return getDao().findContasAnaliticaResultado();
    }


    //Retorna a conta de grupo (primeiros 5 digitos) da conta
    public PlanoConta getGrupoPlanoContaByCodigo(String codigo) {
        // Example: "1010100042" is cut by ToolString.subString to five characters, "10101", then
        // zero-filled to ten characters before the lookup by code.
        String grupoConta = ToolString.subString(codigo, 5);
        grupoConta = ToolString.completaZeros(grupoConta, 10);
        return findByCodigo(grupoConta);
    }

    public DTOPlanoContaRes getGrupoPlanoContaByCodigoDTO(String codigo){
        PlanoConta pc = getGrupoPlanoContaByCodigo(codigo);
        if (pc == null  ){
            return null;
        }
        return buildToDTO(pc, DTOPlanoContaRes.class);
    }
    //Retorna o proximo sequencial da conta

    public String findNextSequencial(String grupo) {
        // The last five characters of the DAO value hold the previous sequence. A null value is
        // replaced by ten zeros, so counting starts from zero.
        String sequencia = getGenericDao().findNextSequencial(grupo);
        if (sequencia == null) {
            sequencia = TString.completaZerosEsquerda("", 10);
        }
        // Needs a value at least ten characters long; otherwise substring throws
        // StringIndexOutOfBoundsException.
        String strReduz = sequencia.substring(5, 10);
        Long lastSeq = Long.valueOf(strReduz);
        lastSeq++;
        // Example: "1010100042" gives 42, then 43, which is returned zero-filled to five
        // characters. A previous value of 99998 becomes 99999 and is rejected with E.ERP.0160.006,
        // so the largest value handed out is 99998.
        if (lastSeq >= 99999) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0160.006"));
        }
        return ToolString.completaZeros(String.valueOf(lastSeq), 5, true);
    }


    //Retorna a proxima reduzida
    public String findNextReduzida(String grupo) {
        // The group is cut to five characters before the DAO lookup, so all codes sharing that
        // group draw from one counter.
        grupo = ToolString.subString(grupo, 5);
        String reduzida = getGenericDao().findNextReduzida(grupo);
        // Null or empty means there is no previous value, so the first reduzida is 1, zero-filled
        // to five characters. Unlike findNextSequencial, there is no upper limit, and a
        // non-numeric DAO value makes Long.valueOf throw NumberFormatException.
        if (!TMethods.isStrWithData(reduzida)) {
            reduzida = "0";
        }
        Long lastSeq = Long.valueOf(reduzida);
        lastSeq++;
        return ToolString.completaZeros(String.valueOf(lastSeq), 5, true);
    }


    public List<PlanoConta> findContasSinteticasNivel1() {
        return getGenericDao().findContasSinteticasNivel1();
    }

    /**
     * Each level n from 2 to 5 passes the code cut to n−1 characters: 1 for level 2, up to 4 for
     * level 5.
     */
    public List<PlanoConta> findContasSinteticasNivel2(String codigo) {
        return getGenericDao().findContasSinteticasNivel2(ToolString.subString(codigo, 1));
    }

    public List<PlanoConta> findContasSinteticasNivel3(String codigo) {
        return getGenericDao().findContasSinteticasNivel3(ToolString.subString(codigo, 2));
    }

    public List<PlanoConta> findContasSinteticasNivel4(String codigo) {
        return getGenericDao().findContasSinteticasNivel4(ToolString.subString(codigo, 3));
    }

    public List<PlanoConta> findContasSinteticasNivel5(String codigo) {
        return getGenericDao().findContasSinteticasNivel5(ToolString.subString(codigo, 4));
    }

    public List<DTOPlanoContaRes> findContasAnaliticasGrupoDTO( String codigo) {
        return buildToDTO(getGenericDao().findContasAnaliticasGrupo(helperPlanoConta.getGrupoCodigo(codigo)),DTOPlanoContaRes.class);
    }

    /**
     * Null gives false; otherwise up to index 4 may be read, so shorter input can throw. A leading
     * '0' is never synthetic, and positions 1 to 4 all '0' (e.g. "10000") always is. For other
     * shapes, the prefix built in teste is zero-filled to five characters, and the code counts as
     * synthetic only when no account with that code exists.
     */
    public boolean verificarSintetica(String grupo) {
        if (grupo == null) {
            return false;
        }
        char[] grupoArray = grupo.toCharArray();

        String teste = "";
        teste += grupoArray[0];
        if (grupoArray[0] == '0') {
            return false;
        } else if (grupoArray[1] == '0' && grupoArray[2] == '0' && grupoArray[3] == '0' && grupoArray[4] == '0') {
            return true;
        } else if (grupoArray[2] == '0' && grupoArray[1] != '0' && grupoArray[3] == '0' && grupoArray[4] == '0') {
            return findByCodigo(ToolString.completaZeros(teste, 5)) == null;
        }
        teste += grupoArray[1];
        // Example: for "12300", positions 3 and 4 are '0', so the lookup uses the two-character
        // prefix "12".
        if (grupoArray[3] == '0' && grupoArray[4] == '0' && grupoArray[1] != '0') {
            return findByCodigo(ToolString.completaZeros(teste, 5)) == null;
        }
        teste += grupoArray[2];
        // Example: for "12340", the lookup uses "123". Codes with '0' at position 1 that are not
        // all zeros, such as "10300", reach none of the lookups and give false.
        if (grupoArray[1] != '0' && grupoArray[2] != '0') {
            return findByCodigo(ToolString.completaZeros(teste, 5)) == null;
        }
        return false;
    }


    /**
     * A code is analytic when it has at least five characters, none of the first three is '0', and
     * positions 3 and 4 are not both '0'. "12310" and "12301" pass; "12300" and "10310" fail. A
     * null argument throws NullPointerException at toCharArray, unlike verificarSintetica.
     */
    public Boolean verificarAnalitica(String grupo) {
        char[] grupoArray = grupo.toCharArray();
        if (grupoArray.length < 5) {
            return false;
        } else if (grupoArray[0] == '0') {
            return false;
        } else if (grupoArray[1] == '0') {
            return false;
        } else if (grupoArray[2] == '0') {
            return false;
        } else if (grupoArray[3] == '0' && grupoArray[4] == '0') {
            return false;
        }
        return true;
    }

    public List<PlanoConta> findContasReduzidas(String reduzida) {
        return getGenericDao().findContasReduzidas(reduzida);
    }

}
