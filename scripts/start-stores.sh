#!/usr/bin/env bash
# Starts on this machine, as root, the stores the tests and the example use: MariaDB (with
# database and user), RabbitMQ and the MongoDB stand-in (stubs/mongodb). Idempotent: what
# already answers is left alone. Settings: DB_HOST DB_PORT DB_NAME DB_USER DB_PASSWORD
# AMQP_HOST AMQP_PORT MONGODB_HOST MONGODB_PORT MONGODB_LOG JAVA_HOME.
set -euo pipefail
cd "$(dirname "$0")/.."
: "${DB_HOST:=localhost}" "${DB_PORT:=3306}" "${DB_NAME:=welnetec}" "${DB_USER:=welnetec}"
: "${DB_PASSWORD:=welnetec}" "${AMQP_HOST:=localhost}" "${AMQP_PORT:=5672}"
: "${MONGODB_HOST:=localhost}" "${MONGODB_PORT:=27017}" "${MONGODB_LOG:=/tmp/mongodb-stand-in.log}"
: "${JAVA_HOME:=$(ls -d /usr/lib/jvm/temurin-* | sort -V | tail -n 1)}"
export JAVA_HOME MONGODB_HOST MONGODB_PORT DEBIAN_FRONTEND=noninteractive

up() { timeout 2 bash -c ">/dev/tcp/$1/$2" 2>/dev/null; }
wait_for() { # description, command...
  for _ in $(seq 90); do "${@:2}" >/dev/null 2>&1 && return; sleep 1; done
  echo "start-stores: $1 does not answer" >&2; exit 1
}

if ! command -v mariadbd >/dev/null || ! command -v rabbitmq-server >/dev/null; then
  apt-get update -q && apt-get install -y -q mariadb-server rabbitmq-server
fi

if ! mariadb-admin ping >/dev/null 2>&1; then
  install -d -o mysql -g mysql /run/mysqld
  setsid nohup mysqld_safe --port="$DB_PORT" >/dev/null 2>&1 &
  wait_for MariaDB mariadb-admin ping
fi
wait_for "MariaDB at $DB_HOST:$DB_PORT" up "$DB_HOST" "$DB_PORT"
q="'${DB_PASSWORD//\'/\'\'}'"
mariadb <<SQL
CREATE DATABASE IF NOT EXISTS \`$DB_NAME\`;
CREATE OR REPLACE USER '$DB_USER'@'localhost' IDENTIFIED BY $q;
CREATE OR REPLACE USER '$DB_USER'@'127.0.0.1' IDENTIFIED BY $q;
GRANT ALL PRIVILEGES ON \`$DB_NAME\`.* TO '$DB_USER'@'localhost', '$DB_USER'@'127.0.0.1';
SQL
[ ! -f example/schema.sql ] || mariadb "$DB_NAME" < example/schema.sql

if ! up "$AMQP_HOST" "$AMQP_PORT"; then
  RABBITMQ_NODE_PORT=$AMQP_PORT rabbitmq-server -detached
  wait_for RabbitMQ rabbitmqctl await_startup
  wait_for "RabbitMQ at $AMQP_HOST:$AMQP_PORT" up "$AMQP_HOST" "$AMQP_PORT"
fi

if ! up "$MONGODB_HOST" "$MONGODB_PORT"; then
  jar=stubs/mongodb/target/mongodb-stand-in.jar
  if [ ! -f $jar ] || [ -n "$(find stubs/mongodb/pom.xml stubs/mongodb/src -newer $jar)" ]; then
    mvn -q -B -f stubs/mongodb/pom.xml package
  fi
  setsid nohup "$JAVA_HOME/bin/java" -jar $jar >"$MONGODB_LOG" 2>&1 &
  wait_for "MongoDB stand-in at $MONGODB_HOST:$MONGODB_PORT" up "$MONGODB_HOST" "$MONGODB_PORT"
fi
echo "start-stores: MariaDB $DB_HOST:$DB_PORT/$DB_NAME, RabbitMQ $AMQP_HOST:$AMQP_PORT," \
  "MongoDB stand-in $MONGODB_HOST:$MONGODB_PORT (log $MONGODB_LOG)"
