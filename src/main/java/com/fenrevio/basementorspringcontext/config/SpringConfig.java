package com.fenrevio.basementorspringcontext.config;

import com.fenrevio.basementorservice.cache.CacheKeyGenerator;
import com.fenrevio.basementorservice.database.dialects.FirebirdDialect;
import com.fenrevio.basementorservice.database.interceptors.impl.DatabaseCrudInterceptor;
import com.fenrevio.basementorservice.database.interceptors.impl.DatabaseLogInterceptor;
import com.fenrevio.basementorservice.ehcache.CacheName;
import com.zaxxer.hikari.HikariDataSource;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Properties;

import javax.cache.Caching;
import javax.cache.configuration.MutableConfiguration;
import javax.sql.DataSource;

import org.hibernate.SessionFactory;
import org.hibernate.boot.model.naming.CamelCaseToUnderscoresNamingStrategy;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.cache.ehcache.EhCacheCacheManager;
import org.springframework.cache.interceptor.KeyGenerator;
import org.springframework.cache.jcache.JCacheCacheManager;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.context.annotation.PropertySource;
import org.springframework.core.env.Environment;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.datasource.init.DataSourceInitializer;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;
import org.springframework.orm.hibernate5.HibernateTransactionManager;
import org.springframework.orm.hibernate5.LocalSessionFactoryBean;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.transaction.annotation.EnableTransactionManagement;

/**
 * The Spring configuration that the host application starts: every bean of com.fenrevio, the
 * Firebird data source read from basementor.properties (system properties of the same names win),
 * Hibernate's session factory (also the JPA EntityManagerFactory) creating the mapped tables, the
 * transaction manager, the caches named in CacheName and async execution.
 */
@Configuration
@ComponentScan("com.fenrevio")
@PropertySource("classpath:basementor.properties")
@EnableTransactionManagement(proxyTargetClass = true)
@EnableCaching(proxyTargetClass = true)
@EnableAsync(proxyTargetClass = true)
public class SpringConfig {

    @Bean(destroyMethod = "close")
    public HikariDataSource dataSource(Environment env) {
        HikariDataSource ds = new HikariDataSource();
        ds.setDriverClassName("org.firebirdsql.jdbc.FBDriver");
        ds.setJdbcUrl(env.getRequiredProperty("basementor.db.url"));
        ds.setUsername(env.getRequiredProperty("basementor.db.user"));
        ds.setPassword(env.getRequiredProperty("basementor.db.password"));
        ds.setMaximumPoolSize(env.getProperty("basementor.db.pool", Integer.class, 10));
        return ds;
    }

    /**
     * Creates the Firebird generators that the project's own SQL calls, where they are missing.
     */
    @Bean
    public DataSourceInitializer generatorsInitializer(DataSource dataSource) {
        ResourceDatabasePopulator populator = new ResourceDatabasePopulator(new ClassPathResource("db/generators.sql"));
        populator.setSeparator("^");
        DataSourceInitializer init = new DataSourceInitializer();
        init.setDataSource(dataSource);
        init.setDatabasePopulator(populator);
        return init;
    }

    @Bean
    public LocalSessionFactoryBean sessionFactory(DataSource dataSource, Environment env) {
        LocalSessionFactoryBean factory = new LocalSessionFactoryBean();
        factory.setDataSource(dataSource);
        factory.setPackagesToScan("com.fenrevio");
        factory.setPhysicalNamingStrategy(new CamelCaseToUnderscoresNamingStrategy());
        factory.setEntityInterceptor(new InterceptorDispatcher(List.of(new DatabaseCrudInterceptor(), databaseLogInterceptor())));
        Properties props = new Properties();
        props.setProperty("hibernate.dialect", FirebirdDialect.class.getName());
        props.setProperty("hibernate.hbm2ddl.auto", env.getProperty("basementor.hibernate.hbm2ddl", "update"));
        props.setProperty("hibernate.show_sql", env.getProperty("basementor.hibernate.show_sql", "false"));
        props.setProperty("hibernate.jdbc.batch_size", "50");
        // The services hand entities read in one transaction to the next call (e.g. the @Async
        // SCompBoletoTitulo.criarBoletosTitulos passes the titles it read on to SCompCriacaoBoleto),
        // whose lazy associations must still load there.
        props.setProperty("hibernate.enable_lazy_load_no_trans", "true");
        factory.setHibernateProperties(props);
        return factory;
    }

    /**
     * A bean, so that the context stops its writer thread when it closes.
     */
    @Bean
    public DatabaseLogInterceptor databaseLogInterceptor() {
        return new DatabaseLogInterceptor();
    }

    /**
     * Creates the database objects that the project's own SQL calls and no mapping creates (the
     * stock, finance and accounting procedures, their view and triggers, plain tables), once the
     * session factory has created or updated the mapped tables they name. Every statement of the
     * script is idempotent, so it runs on each start.
     */
    @Bean
    public DataSourceInitializer objectsInitializer(DataSource dataSource, SessionFactory sessionFactory) {
        ResourceDatabasePopulator populator = new ResourceDatabasePopulator(new ClassPathResource("db/objects.sql"));
        populator.setSeparator("^");
        DataSourceInitializer init = new DataSourceInitializer();
        init.setDataSource(dataSource);
        init.setDatabasePopulator(populator);
        return init;
    }

    @Bean(name = "transactionManager")
    public HibernateTransactionManager transactionManager(SessionFactory sessionFactory) {
        return new HibernateTransactionManager(sessionFactory);
    }

    /**
     * The cache manager of @Cacheable: one JCache cache per name of CacheName, on the default JCache
     * provider, which CacheManagerUtil lists and clears. The caches keep the objects themselves: the
     * values (panel DTOs, addresses...) are not Serializable, and a store-by-value cache silently drops them.
     */
    @Bean
    @Primary
    public JCacheCacheManager cacheManager() throws IllegalAccessException {
        javax.cache.CacheManager manager = Caching.getCachingProvider().getCacheManager();
        for (Field f : CacheName.class.getFields()) {
            String name = (String) f.get(null);
            if (manager.getCache(name) == null) {
                manager.createCache(name, new MutableConfiguration<>().setStoreByValue(false));
            }
        }
        return new JCacheCacheManager(manager);
    }

    /**
     * The Ehcache manager that CacheEntityManager adds its entity caches to.
     */
    @Bean
    public EhCacheCacheManager spring3EhCacheCacheManager() {
        return new EhCacheCacheManager(net.sf.ehcache.CacheManager.newInstance());
    }

    @Bean
    public KeyGenerator customKeyGenerator() {
        return new CacheKeyGenerator();
    }
}
